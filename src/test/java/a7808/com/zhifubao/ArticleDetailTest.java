/*
 * Tests ArticleDetailActivity against the stub API server. Every test opens an article by id
 * through open(), which builds the activity and waits until its title has loaded, then reads views
 * through text(), field() and comment(). Comments and favourites by other users are made directly
 * on the server with call() and post(), using tokens from signIn(), so the screen shows data it
 * did not create. Each open() replaces mDetail and mComments, so the helpers always act on the
 * newest screen.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.ArticleDetailActivity;
import a7808.com.zhifubao.activities.LoginActivity;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ConstUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ArticleDetailTest extends AppTestCase {

    /**
     * Reassigned by open() and once directly in the last test; text(), field() and click() always
     * read whichever activity was assigned last.
     */
    private ArticleDetailActivity mDetail;
    /**
     * Set only in open(), so after the direct rebuild in the last test it still points at the
     * previous screen's list.
     */
    private RecyclerView mComments;

    @Test
    public void showsTheArticleAndTheStandInCountsTheView() {
        // Article 1 starts at 38 hits. Each open counts one view, so the second open below shows
        // 39.
        open(1);
        assertEquals("小本创业如何选对第一个项目", text(R.id.article_detail_title));
        assertTrue(text(R.id.article_detail_time).startsWith("2025-05-03 "));
        assertEquals("来源:创业日报", text(R.id.article_detail_source));
        assertEquals("评论:0", text(R.id.article_detail_comment));
        assertEquals("收藏:0", text(R.id.article_detail_good));
        assertEquals("点击:38", text(R.id.article_detail_hits));
        String html = shadowOf((WebView) mDetail.findViewById(R.id.article_detail_webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<p>从自身资源出发，先小规模验证再投入。</p>"));
        // With no comments, the comment area stays hidden.
        assertEquals(View.GONE, mDetail.findViewById(R.id.article_detail_comment_linearLayout).getVisibility());
        open(1);
        assertEquals("点击:39", text(R.id.article_detail_hits));
    }

    @Test
    public void commentsAreListedAndPagedOnScrollingToTheEnd() {
        String other = signIn("13800000002").getData().getToken();
        // Twelve comments are posted oldest first. The list shows the newest first, so row 0 is
        // the twelfth comment.
        for (int i = 1; i <= 12; i++) {
            post(other, 3, "第" + i + "条");
        }
        open(3);
        // The first page holds 10 rows. Dragging past the end loads the other 2, making 12, and
        // row 11 is then the first comment posted.
        waitFor(() -> mComments.getChildCount() == 10);
        assertEquals("第12条", comment(0).toString());
        assertEquals("用户0002", ((TextView) mComments.getChildAt(0).findViewById(R.id.item_article_comment_name)).getText().toString());
        drag(mComments, 200);
        waitFor(() -> mComments.getChildCount() == 12);
        assertEquals("第1条", comment(11).toString());
    }

    @Test
    public void postingNeedsASignedInUserAndText() {
        open(2);
        click(R.id.article_detail_send);
        assertEquals("您还没有登录!请先登录!", ShadowToast.getTextOfLatestToast());
        // Signed out, sending shows a toast and starts LoginActivity instead of posting.
        assertEquals(LoginActivity.class.getName(), shadowOf(mDetail).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000003");
        // A fresh screen is opened after signing in so the new activity sees the signed-in user.
        open(2);
        click(R.id.article_detail_send);
        // Empty text is stopped at the field with an error before any request is made.
        assertEquals("您还没有输入内容!", field().getError().toString());
        field().setText("@用户0002 说得对 赞同");
        click(R.id.article_detail_send);
        // The new row and the count of 1 arrive together after the server accepts the post, and
        // only then is the field cleared.
        waitFor(() -> mComments.getChildCount() == 1 && "评论:1".equals(text(R.id.article_detail_comment)));
        assertEquals("", field().getText().toString());
        Spanned content = comment(0);
        assertEquals("@用户0002 说得对 赞同", content.toString());
        // Only the @mention is coloured: exactly one span, covering exactly the mention, in
        // 0xFF2B80C9.
        ForegroundColorSpan[] spans = content.getSpans(0, content.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("@用户0002", content.subSequence(content.getSpanStart(spans[0]), content.getSpanEnd(spans[0])).toString());
        assertEquals(0xFF2B80C9, spans[0].getForegroundColor());
    }

    @Test
    public void tappingOnesOwnCommentDeletesItAfterAConfirmAndAnothersMentionsIt() {
        post(signIn("13800000002").getData().getToken(), 4, "<b>先占个座</b>");
        post(signIn("13800000003").getData().getToken(), 4, "我的评论");
        open(4);
        waitFor(() -> mComments.getChildCount() == 2);
        // The last sign-in made the second user current. Rows are newest first, so row 1 is the
        // other user's comment, and tapping it puts a mention of that user into the field.
        mComments.getChildAt(1).performClick();
        assertEquals("@用户0002 ", field().getText().toString());

        // Row 0 is the signed-in user's own comment. Tapping it shows a confirm dialog, and its
        // positive button deletes the comment.
        mComments.getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> mComments.getChildCount() == 1 && "评论:1".equals(text(R.id.article_detail_comment)));
        assertEquals("<b>先占个座</b>", comment(0).toString()); // shown as typed
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() {
        open(5);
        click(R.id.article_detail_heart);
        assertEquals("您还没有登录!请先登录!", ShadowToast.getTextOfLatestToast());

        UserBean user = signIn("13800000004");
        open(5);
        click(R.id.article_detail_heart);
        waitFor(() -> "收藏:1".equals(text(R.id.article_detail_good)));
        ImageView heart = (ImageView) mDetail.findViewById(R.id.article_detail_heart);
        assertEquals(R.drawable.ic_heart_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The server's own user detail confirms the favourite was stored, not just drawn on the
        // screen.
        assertEquals(1, call(UserBean.class, ConstUtils.HttpApi.API_GET_USER_DETAIL, "id", user.getData().getId())
                .getData().getFavoriteCount());
        // A second tap on the red heart removes the favourite, and both the count and the drawable
        // go back.
        click(R.id.article_detail_heart);
        waitFor(() -> "收藏:0".equals(text(R.id.article_detail_good)));
        assertEquals(R.drawable.ic_heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void whatTheStandInRefusesIsSaidAndTheScreenFollowsIt() {
        // There is no article 999. The activity is built directly because open() would wait
        // forever for a title.
        Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("id", 999)).setup();
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));

        String token = signIn("13800000007").getData().getToken();
        open(6);
        // a blank comment passes the field check: the stand-in refuses it and the text stays
        field().setText("   ");
        click(R.id.article_detail_send);
        waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("   ", field().getText().toString());
        assertEquals(View.GONE, mDetail.findViewById(R.id.article_detail_comment_linearLayout).getVisibility());
        // favourited elsewhere meanwhile: the heart is told so, and the reload shows the favourite
        call(ReplyBean.class, ConstUtils.HttpApi.API_POST_USER_FAVORITE, "userToken", token, "type", "A", "favoriteId", 6);
        click(R.id.article_detail_heart);
        waitFor(() -> "您已经收藏过了".equals(ShadowToast.getTextOfLatestToast()) && "收藏:1".equals(text(R.id.article_detail_good)));
        ImageView heart = (ImageView) mDetail.findViewById(R.id.article_detail_heart);
        assertEquals(R.drawable.ic_heart_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // signed in, the heart does nothing before the article has come, nor when it could not come
        mDetail = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("id", 999)).setup().get();
        click(R.id.article_detail_heart);
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap after the load has failed must also do nothing; the test passes as long as
        // no exception is thrown.
        click(R.id.article_detail_heart);
    }

    private void post(String token, int articleId, String content) {
        // Asserting code 0 stops a test at a failed setup post instead of at a later, unrelated
        // check.
        assertEquals(0, call(ReplyBean.class, ConstUtils.HttpApi.API_POST_ARTICLE_COMMENT,
                "userToken", token, "articleId", articleId, "content", content).getCode());
    }

    private void open(int id) {
        Intent intent = new Intent().putExtra("id", id);
        mDetail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        mComments = (RecyclerView) mDetail.findViewById(R.id.article_detail_recyclerView);
        // A non-empty title means the article has arrived, so assertions on the other fields run
        // after the load.
        waitFor(() -> !text(R.id.article_detail_title).isEmpty());
    }

    private String text(int id) {
        return ((TextView) mDetail.findViewById(id)).getText().toString();
    }

    private EditText field() {
        return (EditText) mDetail.findViewById(R.id.article_detail_text);
    }

    private void click(int id) {
        mDetail.findViewById(id).performClick();
    }

    private Spanned comment(int row) {
        // The cast assumes the adapter sets the content as spanned text; the mention test reads
        // its colour spans through it.
        return (Spanned) ((TextView) mComments.getChildAt(row).findViewById(R.id.item_article_comment_content)).getText();
    }
}
