/*
 * Reply carrying a list of articles, each with an id, title, thumb, creation time and hit, comment
 * and favorite counts. Its DataBean is also the parent of ArticleDetailBean.DataBean, so fields
 * added here show up in article details too.
 */
package a7808.com.zhifubao.bean;

import java.util.List;

public class ArticleListBean extends ReplyBean {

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
     * Static nested, so it can be created without an ArticleListBean, as
     * ArticleDetailBean.DataBean does through inheritance.
     */
    public static class DataBean {

        private int id;
        private String title;
        private String thumb;
        private long createTime;
        /**
         * The three counts are ints and default to 0 when never set.
         */
        private int hits;
        private int commentCount;
        private int favoriteCount;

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

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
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
    }
}
