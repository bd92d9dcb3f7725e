/*
 * Reply carrying a list of notifications; each has an id, an int type, a title, a message, a
 * string payload and a creation time.
 */
package a7808.com.zhifubao.bean;

import java.util.List;

public class NotificationBean extends ReplyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        /**
         * Stored as a raw int; this class gives its values no meaning.
         */
        private int type;
        private String title;
        private String message;
        /**
         * Distinct from the outer data list: here data is a single String belonging to one
         * notification, and DataBean.getData returns it.
         */
        private String data;
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
