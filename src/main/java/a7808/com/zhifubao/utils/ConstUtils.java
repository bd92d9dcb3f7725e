/*
 * Holds the app's shared constants; as interface fields they are implicitly public, static and
 * final. Nested interfaces group storage keys, HTTP endpoints and push credentials, and all
 * endpoints are built from a single host string.
 */
package a7808.com.zhifubao.utils;

public interface ConstUtils {

    /**
     * Success value of a reply code; AppUpdate treats any other code as a failed check.
     */
    int REPLY_OK = 0;
    String WX_APP_ID = "YOUR_WX_APP_ID";
    String SHARE_URL = "http://app.example/web/share/preview.html?articleId=";

    /**
     * Each key's value is the same text as its name.
     */
    interface Key {
        String USER_FACE = "USER_FACE";
        String PUSH_MESSAGE = "PUSH_MESSAGE";
        String USER_BEAN = "USER_BEAN";
    }

    interface HttpApi {
        /**
         * Read from the api.host system property once, when HttpApi is first initialised, with the
         * built-in host as the fallback. Every endpoint below is concatenated at that moment, so
         * setting the property later changes none of them.
         */
        String API_HOST   = System.getProperty("api.host", "https://203.0.113.1/");
        String API_LOGIN = API_HOST + "/api/user/login/";
        String API_REGISTER = API_HOST + "/api/user/register/";
        String API_FORGET_PASSWORD = API_HOST + "/api/user/forgetPassword/";
        String API_GET_CODE = API_HOST + "/api/user/getCode/";
        String API_UPDATE_USER = API_HOST + "/api/user/updateUser/";
        String API_GET_USER_DETAIL = API_HOST + "/api/user/getUserDetail/";
        String API_POST_FEEDBACK = API_HOST + "/api/feedback/postFeedback/";

        String API_POST_TOPIC = API_HOST + "/api/topic/postTopic/";
        String API_GET_TOPIC_DETAIL = API_HOST + "/api/topic/getTopicDetail/";
        String API_GET_TOPIC_COMMENT_LIST = API_HOST + "/api/topic/getTopicCommentList/";
        String API_POST_TOPIC_COMMENT = API_HOST + "/api/topic/postTopicComment/";
        String API_POST_VOTES_RECORD = API_HOST + "/api/topic/postVotesRecord/";
        String API_GET_TOPIC_SORT_LIST = API_HOST + "/api/topic/getTopicSortList/";
        String API_GET_TOPIC_LIST = API_HOST + "/api/topic/getTopicList/";
        String API_DELETE_TOPIC_COMMENT = API_HOST + "/api/topic/deleteTopicComment/";

        String API_GET_ARTICLE_COMMENT_LIST  = API_HOST + "/api/article/getArticleCommentList/";
        String API_GET_ARTICLE_DETAIL  = API_HOST + "/api/article/getArticleDetail/";
        String API_GET_ARTICLE_LIST  = API_HOST + "/api/article/getArticleList/";
        String API_POST_ARTICLE_COMMENT  = API_HOST + "/api/article/postArticleComment/";
        String API_DELETE_ARTICLE_COMMENT  = API_HOST + "/api/article/deleteArticleComment/";
        String API_SEARCH_ARTICLE_BY_TITLE  = API_HOST + "/api/article/searchArticleByTitle/";

        String API_GET_USER_FAVORITE_LIST = API_HOST + "/api/user/getUserFavoriteList/";
        String API_POST_USER_FAVORITE = API_HOST + "/api/user/postUserFavorite/";
        String API_DELETE_USER_FAVORITE = API_HOST + "/api/user/deleteUserFavorite/";

        /**
         * Endpoint called by AppUpdate.update, which posts a "device" parameter and expects an
         * AppUpdateBean reply.
         */
        String API_APP_UPDATE = API_HOST + "/api/message/appUpdate/";
        String API_GET_NOTIFICATION_LIST = API_HOST + "/api/message/getNotificationList/";

        String API_GET_USER_TOPIC_LIST = API_HOST + "/api/user/getUserTopicList/";

        String API_GET_BANNER_LIST = API_HOST + "/api/banner/getBannerList/";
    }

    interface Push {
        String APP_ID="YOUR_MIPUSH_APP_ID";
        String APP_KEY="YOUR_MIPUSH_APP_KEY";
    }
}
