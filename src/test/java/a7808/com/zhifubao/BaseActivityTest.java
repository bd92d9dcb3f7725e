/*
 * Tests what every BaseActivity screen shares. The signed-in user cached under
 * ConstUtils.Key.USER_BEAN in ACache is read into mUserBean again on each resume, and the Up menu
 * item finishes the screen. signIn stores the user the way the login screen would, and removing
 * that key signs the user out.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.AboutActivity;
import a7808.com.zhifubao.activities.BaseActivity;
import a7808.com.zhifubao.activities.FeedbackActivity;
import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.activities.MyInfoActivity;
import a7808.com.zhifubao.activities.SettingsActivity;
import a7808.com.zhifubao.activities.UserInfoActivity;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.ConstUtils;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BaseActivityTest extends AppTestCase {

    @Test
    public void theSignedInUserIsReadAgainWhenAScreenResumes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(controller.get().mUserBean);
        UserBean user = signIn("13800005555"); // as on the login screen
        // Pausing and resuming makes the screen read the cache again, so the same activity picks
        // up the new sign-in.
        controller.pause().resume();
        assertEquals(user.getData().getToken(), controller.get().mUserBean.getData().getToken());
        // Removing the key signs the user out; the next resume sets mUserBean back to null.
        ACache.get(RuntimeEnvironment.getApplication()).remove(ConstUtils.Key.USER_BEAN);
        controller.pause().resume();
        assertNull(controller.get().mUserBean);
    }

    @Test
    public void upClosesTheScreens() {
        // Signed in first because FeedbackActivity finishes at once when signed out, which would
        // make isFinishing true without Up ever being pressed.
        signIn("13800005555");
        for (Class<? extends BaseActivity> screen : Arrays.asList(AboutActivity.class, FeedbackActivity.class,
                MyInfoActivity.class, SettingsActivity.class, UserInfoActivity.class)) {
            BaseActivity a = Robolectric.buildActivity(screen, new Intent().putExtra("id", 1)).setup().get();
            shadowOf(a).clickMenuItem(android.R.id.home);
            // The screen's simple name is the failure message, so a failure names the screen that
            // did not close.
            assertTrue(screen.getSimpleName(), a.isFinishing());
        }
    }
}
