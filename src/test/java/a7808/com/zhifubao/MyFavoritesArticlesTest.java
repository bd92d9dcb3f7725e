/*
 * Drives the article tab of the favourites screen through the API and Robolectric. Each test
 * stores favourites with call and the user's token, builds MyFavoritesActivity, and then polls the
 * RecyclerView with waitFor until the adapter reaches the state being checked. The tests cover a
 * first page of ten followed by the remaining rows, a list emptied by pull-to-refresh, and the
 * screen closing when no user is signed in.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.MyFavoritesActivity;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.utils.ConstUtils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyFavoritesArticlesTest extends AppTestCase {

    @Test
    public void listsTheUsersFavouriteArticlesPaged() {
        String token = signIn("13800000006").getData().getToken();
        // Twelve favourites with ids 1 to 12 are more than one page. A reply code of 0 marks each
        // one as stored, so the later counts can rely on all twelve.
        for (int id = 1; id <= 12; id++) {
            assertEquals(0, call(ReplyBean.class, ConstUtils.HttpApi.API_POST_USER_FAVORITE,
                    "userToken", token, "type", "A", "favoriteId", id).getCode());
        }
        MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.my_favorites_article_list_recyclerView);
        // The first page holds ten rows. Waiting until no adapter updates are pending makes sure
        // the view holders are bound before title reads position 0.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && !list.hasPendingAdapterUpdates());
        assertEquals("开网店需要准备多少启动资金", title(list, 0)); // id 12, the newest
        // Dragging by 3000 px carries the list past its last row, which asks for the next page, so
        // 10 + 2 gives 12.
        drag(list, 3000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled and polled before title reads row 11, the oldest favourite.
        list.scrollToPosition(11);
        waitFor(() -> list.findViewHolderForAdapterPosition(11) != null);
        assertEquals("小本创业如何选对第一个项目", title(list, 11));
    }

    @Test
    public void aPullAfterTheLastFavouriteIsRemovedEmptiesTheListAndARowTappedMeanwhileDoesNothing() throws Exception {
        String token = signIn("13800000008").getData().getToken();
        call(ReplyBean.class, ConstUtils.HttpApi.API_POST_USER_FAVORITE, "userToken", token, "type", "A", "favoriteId", 1);
        MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) favorites.findViewById(R.id.my_favorites_article_list_recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        // The row view is held so that it can still be clicked after the adapter has been emptied
        // under it.
        View row = list.getChildAt(0);
        call(ReplyBean.class, ConstUtils.HttpApi.API_DELETE_USER_FAVORITE, "userToken", token, "type", "A", "favoriteId", 1);
        pullToRefresh((SwipeRefreshLayout) favorites.findViewById(R.id.my_favorites_article_list_swipe));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The stale row no longer maps to an item, so clicking it must start no activity.
        row.performClick();
        assertNull(shadowOf(favorites).getNextStartedActivity());
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void signedOutTheScreenClosesAskingToSignIn() {
        MyFavoritesActivity favorites = Robolectric.buildActivity(MyFavoritesActivity.class).setup().get();
        assertTrue(favorites.isFinishing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Throws NullPointerException when no holder is bound at that position, which is why callers
     * wait for the holder first.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_article_title)).getText().toString();
    }
}
