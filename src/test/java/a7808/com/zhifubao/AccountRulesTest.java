/*
 * Checks the account helpers directly: the input regexes, ACache round trips, a countdown ended
 * early, level images and relative times. Runs under AppTestCase, so signIn and the shared API
 * object are available and the cache uses the test application's directory.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.DownTime;
import a7808.com.zhifubao.utils.RelativeDateFormat;
import a7808.com.zhifubao.utils.Tools;
import a7808.com.zhifubao.utils.VerificationUtils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The rules the account screens rest on. */
public class AccountRulesTest extends AppTestCase {

    @Test
    public void phonePasswordAndEmailChecks() {
        for (String phone : new String[]{"13800001111", "19912345678"}) {
            assertTrue(phone, VerificationUtils.matcherPhoneNum(phone));
        }
        // Rejected in order: second digit 2, ten digits, twelve digits, a letter, a leading 2 and
        // the empty string.
        for (String phone : new String[]{"12800001111", "1380000111", "138000011112", "1380000111a", "23800001111", ""}) {
            assertFalse(phone, VerificationUtils.matcherPhoneNum(phone));
        }
        assertTrue(VerificationUtils.matcherPassword("123456"));
        // Seven symbols pass, since the rule only asks for six or more non-space characters.
        assertTrue(VerificationUtils.matcherPassword("a!b@c#d"));
        for (String password : new String[]{"12345", "123 456", ""}) {
            assertFalse(password, VerificationUtils.matcherPassword(password));
        }
        assertTrue(VerificationUtils.matcherEmail("zhang@example.com"));
        assertTrue(VerificationUtils.matcherEmail("zhang.san+a@mail.example.cn"));
        // Fails for a domain with no dot, no @, a space, an empty local part and a second @.
        for (String email : new String[]{"zhang@example", "zhang.example.com", "zh ang@example.com", "@example.com", "a@b@c.com"}) {
            assertFalse(email, VerificationUtils.matcherEmail(email));
        }
    }

    @Test
    public void aCacheKeepsStringsObjectsAndImagesPerKeyUntilRemovedOrCleared() {
        Application app = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(app);
        // Instances are keyed by folder, so the application and its application context give the
        // same object.
        assertSame(cache, ACache.get(app.getApplicationContext()));
        assertNull(cache.getAsString("NOTE"));
        assertNull(cache.getAsObject("USER_BEAN"));
        cache.put("PUSH_MESSAGE", "false");
        cache.put("NOTE", "创业致富");
        assertEquals("创业致富", cache.getAsString("NOTE"));
        assertNull(cache.getAsObject("NOTE")); // not an object: read as missing

        // signIn stores the logged-in UserBean under USER_BEAN, so the cache must hand back the
        // same token and the name the API gave for the last four digits.
        UserBean user = signIn("13800006666");
        UserBean stored = (UserBean) cache.getAsObject("USER_BEAN");
        assertEquals(user.getData().getToken(), stored.getData().getToken());
        assertEquals("用户6666", stored.getData().getName());

        Bitmap face = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xFF336699);
        cache.put("USER_FACE", new BitmapDrawable(app.getResources(), face));
        Drawable back = cache.getAsDrawable("USER_FACE");
        // Round trip through a PNG file: the decoded bitmap must match the 40 by 30 source pixel
        // for pixel.
        assertTrue(((BitmapDrawable) back).getBitmap().sameAs(face));

        assertTrue(cache.remove("USER_BEAN"));
        assertNull(cache.getAsObject("USER_BEAN"));
        // Removing one key leaves the others.
        assertEquals("false", cache.getAsString("PUSH_MESSAGE"));
        cache.clear();
        // clear empties the folder, so keys of every type read as missing.
        assertNull(cache.getAsString("PUSH_MESSAGE"));
        assertNull(cache.getAsDrawable("USER_FACE"));
    }

    @Test
    public void aCountdownFinishedEarlyGivesTheButtonBackAndStopsTicking() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        DownTime downTime = new DownTime(5000, 1000, button);
        downTime.setCallback(() -> button.setText("获取验证码"));
        downTime.start();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals("03 秒", button.getText().toString());
        assertFalse(button.isEnabled());
        // Finishing by hand must run the callback and re-enable the button, and the five seconds
        // idled next check that no later tick writes the countdown text back.
        downTime.onFinish(); // as the screen does when it pauses
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void eachLevelHasItsOwnImageAndOthersShowLevelZero() {
        Set<Integer> images = new HashSet<>();
        for (int level = 0; level <= 5; level++) {
            images.add(Tools.getUserLevelImage(level));
        }
        // Levels 0 to 5 must map to six different images, so no two levels share one.
        assertEquals(6, images.size());
        assertEquals(R.mipmap.v0, Tools.getUserLevelImage(6));
        assertEquals(R.mipmap.v0, Tools.getUserLevelImage(-1));
        assertEquals(R.mipmap.v5, Tools.getUserLevelImage(5));
    }

    @Test
    public void timesShowRelativeToNow() {
        long now = System.currentTimeMillis();
        long minute = 60 * 1000L;
        long day = 24 * 60 * minute;
        // Each date is built from this test's now and format reads the clock a little later, so
        // every delta is at least the amount subtracted and stays in its range, e.g. 61 days / 30
        // gives 2 months.
        assertEquals("刚刚", RelativeDateFormat.format(new Date(now - 30 * 1000L)));
        assertEquals("5分钟前", RelativeDateFormat.format(new Date(now - 5 * minute - 1000)));
        assertEquals("3小时前", RelativeDateFormat.format(new Date(now - 3 * 60 * minute - 1000)));
        assertEquals("昨天", RelativeDateFormat.format(new Date(now - day - 1000)));
        assertEquals("3天前", RelativeDateFormat.format(new Date(now - 3 * day - 1000)));
        assertEquals("2月前", RelativeDateFormat.format(new Date(now - 61 * day)));
        assertEquals("1年前", RelativeDateFormat.format(new Date(now - 400 * day)));
    }
}
