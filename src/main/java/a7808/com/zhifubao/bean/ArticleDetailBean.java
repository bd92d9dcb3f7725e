/*
 * Reply holding a single article rather than a list; because its DataBean extends
 * ArticleListBean.DataBean, a detail object can be passed wherever a list item is expected.
 */
package a7808.com.zhifubao.bean;

public class ArticleDetailBean extends ReplyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** 列表中的文章, 加上摘要, 正文, 来源和是否已收藏 */
    public static class DataBean extends ArticleListBean.DataBean {

        private String summary;
        private String content;
        private String source;
        /**
         * Defaults to false when never set, so an unset value reads as not favorited.
         */
        private boolean favorite;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }
    }
}
