/*
 * Reply carrying a list of topic sorts, each holding only an int id and a title.
 */
package a7808.com.zhifubao.bean;

import java.util.List;

public class TopicSortListBean extends ReplyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * id defaults to 0 and title to null when a field is never set.
     */
    public static class DataBean {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
