/*
 * Tests the article tab of MainActivity. Adapter position 0 is a header holding the
 * ConvenientBanner, and the positions after it are articles, ten per page. open() builds the
 * activity through start() and waits until the header, the first page and all three banner pages
 * are bound; banner(), pager() and title() then read bound views. One test uses reflection to read
 * the adapter's mHeadBanner field and to empty the server's mArticles map.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.ArticleDetailActivity;
import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.activities.SearchActivity;
import a7808.com.zhifubao.activities.WebActivity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

public class ArticleListTest extends AppTestCase {

    private MainActivity mMain;
    private RecyclerView mList;

    @Test
    public void showsTheBannerAndTheNewestArticlesAndOpensThem() {
        open();
        // Position 1 is the first article because position 0 is the banner header.
        assertEquals("创业者的时间管理", title(1));
        // the banner: a page per banner, a mark per page with the shown one focused, turning every 4 s
        ViewGroup marks = (ViewGroup) banner().getChildAt(1);
        // Child 0 of the banner is the ViewPager, as pager() assumes, and child 1 holds one mark
        // per page.
        assertEquals(3, marks.getChildCount());
        assertEquals(R.mipmap.ic_page_indicator_focused, shadowOf(((ImageView) marks.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_page_indicator, shadowOf(((ImageView) marks.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // Advancing the main looper by 4000 ms turns the banner one page, so page 1 and mark 1
        // become the current ones.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(1, pager().getCurrentItem());
        assertEquals(R.mipmap.ic_page_indicator_focused, shadowOf(((ImageView) marks.getChildAt(1)).getDrawable()).getCreatedFromResId());

        pager().getChildAt(pager().getCurrentItem()).performClick();
        Intent web = shadowOf(mMain).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The banner's link is the server URL followed by web/banner2.html.
        assertEquals(mApi.url() + "web/banner2.html", web.getStringExtra("url"));
        assertEquals("新手创业课堂", web.getStringExtra("title"));

        // Position 2 is the second article. Its id, 24, is passed as the int extra "id".
        mList.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(mMain).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(24, detail.getIntExtra("id", 0));

        shadowOf(mMain).clickMenuItem(R.id.main_menu_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingToTheEndLoadsOlderArticlesAndPullingReloadsBoth() throws Exception {
        open();
        drag(mList, 3000);
        // 21 is the header plus two pages of ten articles.
        waitFor(() -> mList.getAdapter().getItemCount() == 21);
        mList.scrollToPosition(11);
        waitFor(() -> mList.findViewHolderForAdapterPosition(11) != null);
        assertEquals("加盟还是自创品牌", title(11)); // id 15, the newest below endId 16

        Field banners = mList.getAdapter().getClass().getDeclaredField("mHeadBanner");
        banners.setAccessible(true);
        // The banner list is kept by reference so the check below can see that the pull replaced
        // it.
        Object before = banners.get(mList.getAdapter());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) mMain.findViewById(R.id.article_swipe);
        pullToRefresh(swipe);
        // After the pull only the header and the first page remain (11), the banner list is a new
        // object, and the spinner has stopped.
        waitFor(() -> mList.getAdapter().getItemCount() == 11 && banners(banners) != before && !swipe.isRefreshing());

        // with every article gone from the stand-in, a pull leaves the banner alone; a row tapped meanwhile does nothing
        View row = mList.getChildAt(3);
        Field articles = ApiServer.class.getDeclaredField("mArticles");
        articles.setAccessible(true);
        ((Map<?, ?>) articles.get(mApi)).clear();
        pullToRefresh(swipe);
        // Only the header is left. The banner is kept even though the article list came back
        // empty.
        waitFor(() -> mList.getAdapter().getItemCount() == 1 && !swipe.isRefreshing());
        shadowOf(mMain).clearNextStartedActivities(); // the main screen's own ask for storage
        row.performClick();
        assertNull(shadowOf(mMain).getNextStartedActivity());
        // The stale row then leaves the layout, leaving only the header.
        waitFor(() -> mList.getChildCount() == 1);
    }

    @Test
    public void aSignedInUsersRequestCarriesTheToken() {
        signIn("13800000001");
        open();
        mApi.reset(); // the stand-in forgets the token: only a request that carries it is refused
        start();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves only the header row.
        assertEquals(1, mList.getAdapter().getItemCount());
    }

    private Object banners(Field field) {
        try {
            return field.get(mList.getAdapter());
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so banners() can be used inside a waitFor lambda.
            throw new AssertionError(e);
        }
    }

    private void open() {
        start();
        // Waiting until no adapter updates are pending makes findViewHolderForAdapterPosition
        // return bound rows. banner() is checked before pager(), and && skips pager() while
        // banner() is still null.
        waitFor(() -> mList.getAdapter().getItemCount() == 11 && !mList.hasPendingAdapterUpdates()
                && banner() != null && pager().getAdapter().getCount() == 3);
    }

    private void start() {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mList = (RecyclerView) mMain.findViewById(R.id.article_recyclerView);
    }

    private ConvenientBanner<?> banner() {
        RecyclerView.ViewHolder head = mList.findViewHolderForAdapterPosition(0);
        // Null while the header row is not laid out.
        return head == null ? null : (ConvenientBanner<?>) head.itemView;
    }

    private ViewPager pager() {
        return (ViewPager) banner().getChildAt(0);
    }

    private String title(int position) {
        return ((TextView) mList.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_article_title)).getText().toString();
    }
}
