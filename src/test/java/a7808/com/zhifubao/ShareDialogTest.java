/*
 * Opens article 12 in ArticleDetailActivity, taps its share button and inspects the ShareDialog
 * that appears. One test reads the private mShareBean by reflection to check title, message, image
 * and link. It then taps the generic target and checks that the chooser wraps an ACTION_SEND text
 * intent. The other test taps the four app-specific targets, each of which must only toast and
 * leave the dialog open. share() sets mDetail, which both tests then use to read started
 * activities.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.ArticleDetailActivity;
import a7808.com.zhifubao.bean.ShareBean;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.views.ShareDialog;

import android.content.Intent;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareDialogTest extends AppTestCase {

    private static final String TITLE = "开网店需要准备多少启动资金";

    /**
     * Set by share(); holds the activity whose started intents each test inspects.
     */
    private ArticleDetailActivity mDetail;

    @Test
    public void theShareButtonOffersTheArticleWithTheUsersLinkAndOtherOpensTheChooser() throws Exception {
        int userId = signIn("13800000005").getData().getId();
        ShareDialog dialog = share();
        // mShareBean is private, so reflection is the way to reach the bean the dialog will share.
        Field field = ShareDialog.class.getDeclaredField("mShareBean");
        field.setAccessible(true);
        ShareBean bean = (ShareBean) field.get(dialog);
        // Signed in, the link is SHARE_URL, then the article id, then "&k=" and the user id, e.g.
        // SHARE_URL + "12&k=" + userId.
        String link = ConstUtils.SHARE_URL + 12 + "&k=" + userId; // the sharer, not the sign-in token
        assertEquals(TITLE, bean.getTitle());
        assertEquals("保证金、货款、推广费逐项测算。", bean.getMessage());
        assertEquals(mApi.url() + "files/thumb2.png", bean.getImage());
        assertEquals(link, bean.getUrl());

        dialog.findViewById(R.id.share_qt).performClick();
        Intent chooser = shadowOf(mDetail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the title directly followed by the link, with no separator.
        assertEquals(TITLE + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void weChatMomentsQqAndQzoneSayTheShareDidNotHappenAndTheDialogStaysUsable() {
        ShareDialog dialog = share();
        int[] targets = {R.id.share_wx, R.id.share_pyq, R.id.share_qq, R.id.share_qqkj};
        String[] said = {"未安装微信，分享没有完成", "未安装微信，分享没有完成", "未安装QQ，分享没有完成", "未安装QQ，分享没有完成"};
        for (int i = 0; i < targets.length; i++) {
            dialog.findViewById(targets[i]).performClick();
            assertEquals(said[i], ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // None of the four targets may start an activity; only the generic target below does.
        assertEquals(null, shadowOf(mDetail).getNextStartedActivity());
        dialog.findViewById(R.id.share_qt).performClick();
        // signed out the link names no user
        Intent send = shadowOf(mDetail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TITLE + ConstUtils.SHARE_URL + 12, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private ShareDialog share() {
        mDetail = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent().putExtra("id", 12)).setup().get();
        TextView title = (TextView) mDetail.findViewById(R.id.article_detail_title);
        // The share button is tapped only after the title has loaded, so the dialog is built from
        // the fetched article.
        waitFor(() -> title.getText().length() > 0);
        mDetail.findViewById(R.id.article_detail_share).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
