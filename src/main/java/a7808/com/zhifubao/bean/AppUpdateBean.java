/*
 * Reply to an update check: the shared code and msg plus one data object with a version string,
 * detail text and a url.
 */
package a7808.com.zhifubao.bean;

public class AppUpdateBean extends ReplyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as a String, so any comparison of versions is left to the caller.
         */
        private String version;
        private String detail;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
