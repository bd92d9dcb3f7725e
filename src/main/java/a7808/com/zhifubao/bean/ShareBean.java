/*
 * Plain holder of a title, message, url and image string for sharing; unlike the reply types it
 * does not extend ReplyBean, so it has no code or msg.
 */
package a7808.com.zhifubao.bean;

public class ShareBean {

    private String title;
    private String message;
    private String url;
    private String image;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
