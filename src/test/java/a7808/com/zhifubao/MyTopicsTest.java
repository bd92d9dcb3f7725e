/*
 * Tests the user's own topic list and the topic tab of the favourites screen. Topics are posted
 * through the API with post, the screen is built, and its RecyclerView is polled for a first page
 * of ten, then for all twelve once it is scrolled to the end. Both screens must also close with a
 * sign-in toast when no user is signed in. Refreshing must empty the favourite list once its only
 * entry has been removed through the API.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a7808.com.zhifubao.activities.MyFavoritesActivity;
import a7808.com.zhifubao.activities.MyTopicActivity;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.bean.TopicListBean;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ConstUtils;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyTopicsTest extends AppTestCase {

    /** Posts topics as the user; with favourite, the user also keeps each one. */
    private static void post(UserBean user, int count, boolean favourite) {
        String token = user.getData().getToken();
        for (int i = 0; i < count; i++) {
            call(ReplyBean.class, ConstUtils.HttpApi.API_POST_TOPIC, "userToken", token, "sort", 2, "content", "我的话题" + i);
            if (favourite) {
                // endId 0 asks for the newest page of sort 2, so item 0 is taken to be the topic
                // just posted. This holds only while nothing else posts to sort 2 between the two
                // calls. The topic is then kept as a favourite of type T.
                int id = call(TopicListBean.class, ConstUtils.HttpApi.API_GET_TOPIC_LIST, "sort", 2, "endId", 0)
                        .getData().get(0).getId();
                call(ReplyBean.class, ConstUtils.HttpApi.API_POST_USER_FAVORITE, "userToken", token,
                        "type", "T", "favoriteId", id);
            }
        }
    }

    @Test
    public void signedOutTheScreensCloseAskingToLogIn() {
        assertTrue(Robolectric.buildActivity(MyTopicActivity.class).setup().get().isFinishing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toasts makes the next assertion read the second screen's toast
        // instead of the first one's.
        ShadowToast.reset();
        assertTrue(Robolectric.buildActivity(MyFavoritesActivity.class).setup().get().isFinishing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myTopicsArePaged() {
        UserBean me = signIn("13800000007");
        post(me, 12, false);
        // A topic by another user in the same sort must stay out of this list. Because of it, a
        // count of exactly 12 also shows that the list is filtered by user.
        post(signIn("13800000008"), 1, false);
        // Signing in again makes 13800000007 the current user, since the line above switched to
        // 13800000008.
        signIn("13800000007");
        MyTopicActivity screen = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_topic_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        // The newest comes first: topic 11 was posted last.
        assertEquals("我的话题11", TopicDetailTest.text(list.getChildAt(0), R.id.item_topic_content));
        TopicCircleTest.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void favouriteTopicsArePaged() {
        post(signIn("13800000009"), 12, true);
        MyFavoritesActivity screen = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.my_favorites_viewpager)).setCurrentItem(1);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_favorites_topic_list_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        TopicCircleTest.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aRefreshAfterTheLastFavouriteIsDroppedEmptiesTheList() throws Exception {
        UserBean me = signIn("13800000010");
        post(me, 1, true);
        MyFavoritesActivity screen = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.my_favorites_viewpager)).setCurrentItem(1);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_favorites_topic_list_recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        // The favourite's id is looked up again as the newest topic of sort 2, which is the one
        // post kept.
        call(ReplyBean.class, ConstUtils.HttpApi.API_DELETE_USER_FAVORITE, "userToken", me.getData().getToken(),
                "type", "T", "favoriteId", call(TopicListBean.class, ConstUtils.HttpApi.API_GET_TOPIC_LIST,
                        "sort", 2, "endId", 0).getData().get(0).getId());
        // The topic list sits directly inside its SwipeRefreshLayout, so the list's parent is the
        // view that gets pulled.
        pullToRefresh((SwipeRefreshLayout) list.getParent());
        waitFor(() -> list.getChildCount() == 0);
    }
}
