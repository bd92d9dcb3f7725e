/*
 * Reply for one topic whose DataBean reuses every TopicListBean.DataBean field and adds the
 * favorite flag.
 */
package a7808.com.zhifubao.bean;

public class TopicDetailBean extends ReplyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** 列表中的话题, 加上是否已收藏 */
    public static class DataBean extends TopicListBean.DataBean {

        /**
         * False unless set.
         */
        private boolean favorite;

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }
    }
}
