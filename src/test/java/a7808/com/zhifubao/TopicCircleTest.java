/*
 * Exercises the topic tab of MainActivity: its four sort tabs, the rows for each kind of topic
 * content, paging, pull to refresh and the post button, plus TopicAdapter rebinding one row.
 * openTopics and scrollToEnd are static so other tests can reuse them, and these tests lean on the
 * text, settle and shows helpers of TopicDetailTest. Extra topics are posted through call before
 * the screen opens, so the first load already sees them.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.LoginActivity;
import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.adapters.TopicAdapter;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.bean.TopicListBean;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ConstUtils;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class TopicCircleTest extends AppTestCase {

    /** Opens the topic tab of the main screen and waits for its sort tabs. */
    static ViewPager openTopics(MainActivity main) {
        main.findViewById(R.id.tab_topic).performClick();
        // The pager is looked up afresh on each check, because right after the tab click it may be
        // absent or have no adapter yet.
        waitFor(() -> main.findViewById(R.id.topic_viewpager) != null
                && ((ViewPager) main.findViewById(R.id.topic_viewpager)).getAdapter() != null);
        return (ViewPager) main.findViewById(R.id.topic_viewpager);
    }

    /** Flings the list towards its end and lets it come to rest. */
    static void scrollToEnd(RecyclerView list) {
        // A large downward velocity; the loop then runs the main looper in 50 ms steps until
        // scrolling stops, giving up after 100 steps (5 s of clock) without failing.
        list.fling(0, 20000);
        for (int i = 0; i < 100 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void sortTabsListTopicsAndThePostButtonFollowsTheTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = openTopics(main);
        // The first child of the tab strip holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.topic_tab)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("热门话题", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("项目交流", ((TextView) tabs.getChildAt(2)).getText().toString());

        // hottest first: topic 1 (one image), topic 5 (a link), topic 2, topic 3 (a vote)
        RecyclerView list = (RecyclerView) pager.getChildAt(0).findViewById(R.id.topic_recyclerView);
        waitFor(() -> list.getChildCount() > 1);
        View first = list.getChildAt(0);
        assertEquals("老王说创业", TopicDetailTest.text(first, R.id.item_topic_name));
        assertEquals("浏览:56", TopicDetailTest.text(first, R.id.item_topic_hits));
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.item_topic_images)).getChildCount());
        // Row 1 is the link topic, whose link title loads separately, hence the wait.
        waitFor(() -> TopicDetailTest.text(list.getChildAt(1), R.id.item_topic_link_title).equals("创业者入门手册"));
        // The vote row must be scrolled into view and show its three options; settle also advances
        // the clock for images.
        list.scrollToPosition(3);
        TopicDetailTest.settle(() -> list.findViewHolderForAdapterPosition(3) != null && ((ViewGroup) list
                .findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_topic_vote_recyclerView)).getChildCount() == 3);

        // The post button is hidden on tab 0 and shown on tab 1; signed out, a tap toasts and
        // opens LoginActivity.
        View fab = main.findViewById(R.id.topic_fab);
        assertEquals(View.GONE, fab.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    public void hotPagesByPageNumberAndSortsByTheLastId() throws Exception {
        UserBean user = signIn("13800000001");
        // Twelve new topics in sort 1 make enough rows for a second page of hot topics.
        for (int i = 0; i < 12; i++) {
            call(ReplyBean.class, ConstUtils.HttpApi.API_POST_TOPIC, "userToken", user.getData().getToken(),
                    "sort", 1, "content", "新话题" + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = openTopics(main);
        RecyclerView hot = (RecyclerView) pager.getChildAt(0).findViewById(R.id.topic_recyclerView);
        waitFor(() -> hot.getAdapter().getItemCount() == 10 && hot.getChildCount() > 0);
        scrollToEnd(hot); // page 1: the 8 others
        waitFor(() -> hot.getAdapter().getItemCount() > 10);
        // Half a second more lets any further page request land, so exactly 18 (10 + 8) shows that
        // no duplicate or extra page was appended.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(18, hot.getAdapter().getItemCount());
        // a pull to refresh starts the pages again
        hot.scrollToPosition(0);
        pullToRefresh((SwipeRefreshLayout) hot.getParent());
        // After the refresh the list is back to the first 10, and scrolling again reaches 18.
        waitFor(() -> hot.getAdapter().getItemCount() == 10);
        scrollToEnd(hot);
        waitFor(() -> hot.getAdapter().getItemCount() == 18);

        pager.setCurrentItem(1); // 创业故事: 2 topics of the data file and the 12 new ones
        RecyclerView sort = (RecyclerView) pager.getChildAt(1).findViewById(R.id.topic_recyclerView);
        waitFor(() -> sort.getAdapter().getItemCount() == 10 && sort.getChildCount() > 0);
        scrollToEnd(sort);
        // The sort tab pages by the last id: its 14 topics arrive as 10, then 4.
        waitFor(() -> sort.getAdapter().getItemCount() == 14);
    }

    @Test
    public void aRowBoundToAnotherTopicKeepsNothingOfTheLastOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) openTopics(main).getChildAt(0).findViewById(R.id.topic_recyclerView);
        // topic 6, then topic 5 with its link; topic 6 gets no face and a link to a page without a title
        List<TopicListBean.DataBean> topics = call(TopicListBean.class, ConstUtils.HttpApi.API_GET_TOPIC_LIST,
                "sort", 3, "endId", 0).getData();
        // A blank face and a link to a page without a title mean that anything from topic 5 left
        // in the row cannot match this topic.
        topics.get(0).setUserFace("");
        topics.get(0).setLink(mApi.url() + "web/none.html");
        TopicAdapter adapter = new TopicAdapter(main, topics);
        // One view holder is reused for both positions, as RecyclerView does when it recycles a
        // row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        ImageView face = (ImageView) row.itemView.findViewById(R.id.item_topic_image);
        adapter.onBindViewHolder(row, 1);
        // Binding position 1 first fills the holder with its face image and link title.
        TopicDetailTest.settle(() -> TopicDetailTest.shows(face, 0xFF4DB6AC)
                && TopicDetailTest.text(row.itemView, R.id.item_topic_link_title).equals("创业者入门手册"));
        // Rebinding position 1 and then at once position 0 leaves fresh loads for topic 5 pending
        // while the row already shows topic 6.
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 0); // before the page of topic 5 comes again
        // About 1 s of clock and 0.5 s of real time give late results the chance to arrive; none
        // may overwrite the row.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // For a page with no title the link title shows the link itself.
        assertEquals(topics.get(0).getLink(), TopicDetailTest.text(row.itemView, R.id.item_topic_link_title));
        assertFalse(TopicDetailTest.shows(face, 0xFF4DB6AC));
    }
}
