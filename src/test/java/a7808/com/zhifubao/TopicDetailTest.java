/*
 * Covers TopicDetailActivity: a topic with its link preview, comment paging, replying, deleting
 * and favouriting, a single vote, and the image viewer opened from the grid. Static helpers open a
 * screen for a topic id and read text from a screen or a row. Others test whether an ImageView
 * holds a bitmap whose centre pixel has a given colour, and wait while advancing the looper clock.
 * TopicCircleTest uses these helpers too. Data is written through call or a raw JavaBeanRequest
 * before a screen opens, and results are checked on screen and by reading the API back.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.LoginActivity;
import a7808.com.zhifubao.activities.ShowImagesActivity;
import a7808.com.zhifubao.activities.TopicDetailActivity;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.bean.TopicDetailBean;
import a7808.com.zhifubao.bean.TopicListBean;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.utils.ConstUtils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class TopicDetailTest extends AppTestCase {

    /**
     * Five distinct opaque colours, one per uploaded picture, so each image can be told apart by
     * its centre pixel.
     */
    private static final int[] COLORS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835, 0xFF8E24AA};

    /**
     * Builds and resumes the screen with the topic id as the "id" extra; content loads afterwards,
     * so callers wait on the text.
     */
    static TopicDetailActivity open(int id) {
        return Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** True once the image view shows a loaded picture of the given colour. */
    static boolean shows(ImageView view, int color) {
        // No drawable, or one that is not a BitmapDrawable, does not count as a loaded picture.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is compared, so each picture is expected to be a single colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == color;
    }

    /** Like waitFor, but lets the clock run too: Picasso hands over its images after a delay. */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 20 ms of clock and 10 ms of real sleep, about 4 s of clock; the
        // real sleep gives background threads time to deliver.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails with a message and
        // does not pass silently.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    @Test
    public void showsTheTopicWithItsLinkPreviewAndCountsTheView() throws Exception {
        TopicDetailActivity detail = open(5);
        waitFor(() -> text(detail, R.id.topic_detail_name).equals("小林的农场"));
        assertEquals("整理了一份新手入门资料，需要的自取。", text(detail, R.id.topic_detail_content));
        assertEquals("浏览:41", text(detail, R.id.topic_detail_hits));
        settle(() -> text(detail, R.id.topic_detail_link_title).equals("创业者入门手册")
                && shows((ImageView) detail.findViewById(R.id.topic_detail_link_image), 0xFF43A047));

        // Signed out, the heart only toasts, while send opens LoginActivity.
        detail.findViewById(R.id.topic_detail_heart).performClick();
        assertEquals("您还没有登录!请先登录!", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.topic_detail_send).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // An unknown id yields a toast and no topic.
        open(999);
        waitFor(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentsPageReplyPostDeleteAndFavourite() {
        UserBean other = signIn("13800000003");
        // Eleven comments by another user exceed the first page of 10, so scrolling to the end
        // loads one more.
        for (int i = 0; i < 11; i++) {
            call(ReplyBean.class, ConstUtils.HttpApi.API_POST_TOPIC_COMMENT, "userToken", other.getData().getToken(),
                    "topicId", 4, "content", "评论" + i);
        }
        UserBean me = signIn("13800000004");
        TopicDetailActivity detail = open(4);
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.topic_detail_recyclerView);
        waitFor(() -> comments.getChildCount() == 10);
        TopicCircleTest.scrollToEnd(comments);
        waitFor(() -> comments.getAdapter().getItemCount() == 11);

        EditText input = (EditText) detail.findViewById(R.id.topic_detail_text);
        // An empty send sets an error on the input and posts nothing.
        detail.findViewById(R.id.topic_detail_send).performClick();
        assertEquals("您还没有输入内容!", input.getError().toString());
        // Tapping another user's comment prefills "@name " to address the reply.
        comments.getChildAt(0).performClick();
        assertEquals("@用户0003 ", input.getText().toString());
        input.append("谢谢 分享");
        detail.findViewById(R.id.topic_detail_send).performClick();
        // The own reply appears on top, the count goes from 11 to 12 and the page still shows 10
        // rows.
        waitFor(() -> text(detail, R.id.topic_detail_comment).equals("评论:12") && comments.getChildCount() == 10
                && text(comments.getChildAt(0), R.id.item_topic_comment_name).equals(me.getData().getName()));
        assertEquals("@用户0003 谢谢 分享", text(comments.getChildAt(0), R.id.item_topic_comment_content));

        // Tapping one's own comment asks to delete it; once confirmed, the count drops back to 11
        // and the other user's comment is on top again.
        comments.getChildAt(0).performClick();
        SendTopicTest.confirm();
        waitFor(() -> text(detail, R.id.topic_detail_comment).equals("评论:11") && comments.getChildCount() == 10
                && text(comments.getChildAt(0), R.id.item_topic_comment_name).equals("用户0003"));

        detail.findViewById(R.id.topic_detail_heart).performClick();
        waitFor(() -> text(detail, R.id.topic_detail_good).equals("收藏:1"));
        // The favourite is checked through the API: the newest favourite of type "T" must be topic
        // 4.
        TopicListBean favourites = call(TopicListBean.class, ConstUtils.HttpApi.API_GET_USER_FAVORITE_LIST,
                "userToken", me.getData().getToken(), "type", "T", "endId", 0);
        assertEquals(4, favourites.getData().get(0).getId());
        detail.findViewById(R.id.topic_detail_heart).performClick();
        waitFor(() -> text(detail, R.id.topic_detail_good).equals("收藏:0"));

        TopicDetailActivity missing = open(999);
        waitFor(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
        missing.findViewById(R.id.topic_detail_heart).performClick(); // no topic to keep: nothing happens
    }

    @Test
    public void aVoteCountsOnceAndThenShowsPercentages() {
        TopicDetailActivity signedOut = open(3);
        RecyclerView options = (RecyclerView) signedOut.findViewById(R.id.topic_detail_vote_recyclerView);
        waitFor(() -> options.getChildCount() == 3);
        // Signed out, a vote option toasts and opens LoginActivity.
        options.getChildAt(0).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        UserBean me = signIn("13800000005");
        TopicDetailActivity detail = open(3);
        RecyclerView votes = (RecyclerView) detail.findViewById(R.id.topic_detail_vote_recyclerView);
        waitFor(() -> votes.getChildCount() == 3);
        // A second screen opened before the vote keeps the old vote state; it later shows that a
        // refused vote is not drawn as cast.
        RecyclerView stale = (RecyclerView) open(3).findViewById(R.id.topic_detail_vote_recyclerView);
        waitFor(() -> stale.getChildCount() == 3);
        votes.getChildAt(1).performClick();
        // One vote on option 1 shows 100% there and 0% on option 0; a second tap on this screen is
        // refused at once, before any wait.
        waitFor(() -> text(votes.getChildAt(1), R.id.item_vote_percentage).equals("100%"));
        assertEquals("0%", text(votes.getChildAt(0), R.id.item_vote_percentage));
        votes.getChildAt(0).performClick();
        assertEquals("请勿重复投票", ShadowToast.getTextOfLatestToast());

        // The vote is saved asynchronously, so the API is polled until it reports that the user
        // has voted.
        waitFor(() -> call(TopicDetailBean.class, ConstUtils.HttpApi.API_GET_TOPIC_DETAIL, "id", 3,
                "userToken", me.getData().getToken()).getData().getVotes().getIsVotes() == 1);
        TopicDetailBean.DataBean topic = call(TopicDetailBean.class, ConstUtils.HttpApi.API_GET_TOPIC_DETAIL,
                "id", 3, "userToken", me.getData().getToken()).getData();
        assertEquals(1, topic.getVotes().getOptionList().get(1).getCount());
        // A direct second vote must be refused by the server with the same message.
        ReplyBean again = call(ReplyBean.class, ConstUtils.HttpApi.API_POST_VOTES_RECORD, "userToken",
                me.getData().getToken(), "votesId", topic.getVotes().getId(),
                "optionId", topic.getVotes().getOptionList().get(0).getId());
        assertEquals("请勿重复投票", again.getMsg());
        ShadowToast.reset(); // a screen opened before the vote: the refused vote is not shown as cast
        stale.getChildAt(0).performClick();
        waitFor(() -> "请勿重复投票".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the stale screen leaves its percentage empty.
        assertEquals("", text(stale.getChildAt(0), R.id.item_vote_percentage));

        TopicDetailActivity later = open(3);
        RecyclerView shown = (RecyclerView) later.findViewById(R.id.topic_detail_vote_recyclerView);
        waitFor(() -> shown.getChildCount() == 3);
        // A fresh screen shows the recorded result.
        assertEquals("100%", text(shown.getChildAt(1), R.id.item_vote_percentage));
    }

    @Test
    public void theGridShowsThreeAndATapOpensTheViewerOnThatImage() throws Exception {
        UserBean me = signIn("13800000006");
        // The request is built by hand so that five pictures go out under the one "images" key,
        // each in its own colour.
        Request<ReplyBean> post = new JavaBeanRequest<>(ConstUtils.HttpApi.API_POST_TOPIC, ReplyBean.class);
        post.add("userToken", me.getData().getToken()).add("sort", 1).add("content", "五张图");
        for (int i = 0; i < COLORS.length; i++) {
            post.add("images", SendTopicTest.picture("p" + i + ".png", 40, COLORS[i], false, i));
        }
        // The test expects code 0 back from the post.
        assertEquals(0, NoHttp.startRequestSync(post).get().getCode());
        // The newest topic of sort 1 is taken to be the one just posted.
        int id = call(TopicListBean.class, ConstUtils.HttpApi.API_GET_TOPIC_LIST, "sort", 1, "endId", 0)
                .getData().get(0).getId();

        TopicDetailActivity detail = open(id);
        ViewGroup grid = (ViewGroup) detail.findViewById(R.id.topic_detail_images);
        // The grid shows three of the five images; waiting for the third one's colour makes sure
        // the pictures have loaded before the tap.
        settle(() -> grid.getChildCount() == 3 && shows((ImageView) grid.getChildAt(2), COLORS[2]));
        grid.getChildAt(2).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShowImagesActivity.class.getName(), intent.getComponent().getClassName());

        // The viewer must hold all five images and open at index 2, the image tapped.
        ShowImagesActivity viewer = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
        ViewPager pages = (ViewPager) viewer.findViewById(R.id.show_images_viewpager);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(2, pages.getCurrentItem());
        // The viewer page showing the tapped image may be any child of the pager, so a match on
        // any child is accepted.
        settle(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (shows((ImageView) pages.getChildAt(i), COLORS[2])) {
                    return true;
                }
            }
            return false;
        });
    }
}
