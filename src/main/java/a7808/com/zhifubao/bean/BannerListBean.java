/*
 * Reply carrying a list of banners, each holding a title, an image address and a url, all as
 * strings.
 */
package a7808.com.zhifubao.bean;

import java.util.List;

public class BannerListBean extends ReplyBean {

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
     * Nested static class, so entries can be built and filled through setters without an outer
     * instance.
     */
    public static class DataBean {

        private String title;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
