/*
 * Reply carrying a list of comments, each with its own id, the commenter's id, name, face and
 * level, the text and a creation time. TopicCommentListBean extends this class unchanged, so topic
 * and article comments share DataBean, and any field added here appears in both.
 */
package a7808.com.zhifubao.bean;

import java.util.List;

public class ArticleCommentListBean extends ReplyBean {

    /**
     * Null until setData runs, so callers that iterate must check it first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private int userId;
        private String userName;
        private String userFace;
        private int level;
        private String content;
        /**
         * Typed long; narrowing it to int would overflow for values above 2147483647.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
