/*
 * Reply carrying a list of topics: each entry holds the poster's id, name, face and level, the
 * text, a link, image paths, a creation time, hit, comment and favorite counts, and a votes
 * object. TopicDetailBean.DataBean extends this DataBean, so fields here appear in topic details
 * as well.
 */
package a7808.com.zhifubao.bean;

import java.util.List;

public class TopicListBean extends ReplyBean {

    /**
     * Null until setData runs.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so TopicDetailBean.DataBean can extend it directly.
     */
    public static class DataBean {

        private int id;
        private int userId;
        private String userName;
        private String userFace;
        private int level;
        private String content;
        private String link;
        /**
         * Null when never set; callers cannot assume an empty list here.
         */
        private List<String> imgPathList;
        /**
         * A long like the comment times, while the counts stay int.
         */
        private long createTime;
        private int hits;
        private int commentCount;
        private int favoriteCount;
        /**
         * Null unless set, so a topic without votes reads as null rather than as an empty object.
         */
        private VotesBean votes;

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

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public List<String> getImgPathList() {
            return imgPathList;
        }

        /**
         * Stores the given list itself, not a copy, so later changes to that list show through
         * getImgPathList.
         */
        public void setImgPathList(List<String> imgPathList) {
            this.imgPathList = imgPathList;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }

        public VotesBean getVotes() {
            return votes;
        }

        public void setVotes(VotesBean votes) {
            this.votes = votes;
        }
    }
}
