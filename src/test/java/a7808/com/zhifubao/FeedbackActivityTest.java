/*
 * Tests FeedbackActivity. Signed out, it finishes during setup with a toast. Signed in, each
 * submit reports one error, checking content first and contact second, and a valid submit posts
 * and then finishes.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a7808.com.zhifubao.activities.FeedbackActivity;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTestCase {

    @Test
    public void signedOutItClosesAskingToLogIn() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The sign-in check runs during setup, so the activity is already finishing when setup
        // returns.
        assertTrue(a.isFinishing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marksEmptyFieldsThenPostsAndCloses() {
        signIn("13800004444");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertFalse(a.isFinishing());
        EditText content = (EditText) a.findViewById(R.id.feedback_content);
        EditText contact = (EditText) a.findViewById(R.id.feedback_contact);
        a.findViewById(R.id.feedback_submit).performClick();
        // String.valueOf turns a missing error into the text "null", so an unset error fails the
        // equality instead of throwing.
        assertEquals("您没有输入任何内容", String.valueOf(content.getError()));
        content.setText("希望多些种植类的文章");
        a.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入您的联系方式", String.valueOf(contact.getError()));
        contact.setText("13800004444");
        a.findViewById(R.id.feedback_submit).performClick();
        // The activity finishes only after the post is answered, so the test waits instead of
        // asserting at once.
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }
}
