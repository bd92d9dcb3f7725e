/*
 * Checks the me tab of MainActivity and UserInfoActivity against the API and the ACache store.
 * Signed out, the tab shows zeros and level v0, and tapping the name opens login. Signed in, the
 * tab fetches the user detail, caches it, and drops the cache on resume once the API no longer
 * accepts the token. Another user's profile hides edit and logout. On one's own profile, logout
 * asks first, then clears both the cache and the push account. The helpers read text, compare
 * bitmaps and read the next started activity.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.LoginActivity;
import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.activities.MyInfoActivity;
import a7808.com.zhifubao.activities.UserInfoActivity;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.Push;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab (MyFragment) and the user info screen. */
public class ProfileTest extends AppTestCase {

    @Test
    public void meTabSignedOutShowsClickToLoginAndZeros() {
        MainActivity main = openMeTab();
        assertEquals("点击登录", text(main, R.id.my_user_name));
        assertEquals("积分: 0", text(main, R.id.my_user_score));
        assertEquals("0", text(main, R.id.my_favorites_number));
        assertEquals("0", text(main, R.id.my_topic_number));
        assertSameImage(R.mipmap.v0, main.findViewById(R.id.my_user_level));
        main.findViewById(R.id.my_user_name).performClick();
        assertOpened(main, LoginActivity.class);
    }

    @Test
    public void meTabShowsTheUserDetailOfTheApiAndSignsOutATokenItNoLongerKnows() {
        UserBean user = signIn("13800002222");
        String token = user.getData().getToken();
        // The rename goes through the API, not the screen. The tab must therefore fetch fresh
        // detail and cannot just show the cached name from signIn.
        call(UserBean.class, ConstUtils.HttpApi.API_UPDATE_USER, "userToken", token, "name", "小张");
        // One stored favourite makes the favourites count 1 below.
        call(ReplyBean.class, ConstUtils.HttpApi.API_POST_USER_FAVORITE, "userToken", token, "type", "A", "favoriteId", 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_my).performClick();
        waitFor(() -> "小张".equals(text(main, R.id.my_user_name)));
        assertEquals("积分: 0", text(main, R.id.my_user_score));
        // Counts taken from the API are shown with a leading space, while the signed-out zeros
        // have none.
        assertEquals(" 1", text(main, R.id.my_favorites_number));
        assertEquals(" 0", text(main, R.id.my_topic_number));
        // The fetched detail replaces the UserBean cached at sign-in.
        assertEquals("小张", ((UserBean) cache().getAsObject(ConstUtils.Key.USER_BEAN)).getData().getName());
        main.findViewById(R.id.my_user_name).performClick();
        assertOpened(main, UserInfoActivity.class);

        mApi.reset(); // forgets every token
        // Pausing and resuming reloads the tab. Its detail call now fails for the token, which
        // signs the user out: the name returns to the login prompt and the cache is emptied.
        controller.pause().resume();
        waitFor(() -> "点击登录".equals(text(main, R.id.my_user_name)));
        assertNull(cache().getAsObject(ConstUtils.Key.USER_BEAN));
        assertEquals("0", text(main, R.id.my_favorites_number));
    }

    @Test
    public void userInfoShowsAnotherUsersProfileWithoutEditOrLogout() {
        signIn("13800002222");
        // Extra id 1 names a user seeded in the API data, not the signed-in one, so edit and
        // logout must stay hidden.
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        waitFor(() -> "老王说创业".equals(text(a, R.id.user_info_name)));
        // The score text ends with a space after the unit.
        assertEquals("820 分 ", text(a, R.id.user_info_score));
        assertEquals("男", text(a, R.id.user_info_sex));
        assertEquals("创业致富中", text(a, R.id.user_info_type));
        assertEquals("开了三家小店的老创业者", text(a, R.id.user_info_remark));
        // Level v4 comes from this user's data. assertSameImage compares bitmaps pixel by pixel,
        // not drawable identity.
        assertSameImage(R.mipmap.v4, a.findViewById(R.id.user_info_level));
        assertEquals(View.GONE, a.findViewById(R.id.user_info_remark_logout).getVisibility());
        assertNull(menu(a).findItem(R.id.main_menu_modify));
    }

    @Test
    public void ownProfileOffersEditAndLogsOutAfterTheConfirm() {
        UserBean user = signIn("13800002222");
        // Setting the push account first makes it possible to see the logout clear it again.
        Push.setPush(RuntimeEnvironment.getApplication()); // as the login does
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "用户2222".equals(text(a, R.id.user_info_name)));
        assertEquals("还没有想好", text(a, R.id.user_info_type));
        // The edit item only appears once the own profile has loaded, so the menu is polled.
        waitFor(() -> menu(a).findItem(R.id.main_menu_modify) != null);
        shadowOf(a).clickMenuItem(R.id.main_menu_modify);
        assertOpened(a, MyInfoActivity.class);

        View logout = a.findViewById(R.id.user_info_remark_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so the cached user and the push account must both survive.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posted before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(cache().getAsObject(ConstUtils.Key.USER_BEAN));
        // The push account is the user's id written as text.
        assertEquals(String.valueOf(user.getData().getId()), MiPushClient.getUserAccount(RuntimeEnvironment.getApplication()));

        logout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(cache().getAsObject(ConstUtils.Key.USER_BEAN));
        assertNull(MiPushClient.getUserAccount(RuntimeEnvironment.getApplication()));
        assertEquals("已经登出!", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void ownProfileWhileSignedOutOpensLogin() {
        // With no id extra and no signed-in user, the screen opens login and closes itself.
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertOpened(a, LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    private MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // The tab's views are added after the switch, so the name view is polled until it exists.
        waitFor(() -> main.findViewById(R.id.my_user_name) != null);
        return main;
    }

    private static Menu menu(UserInfoActivity a) {
        return ((Toolbar) a.findViewById(R.id.user_info_toolbar)).getMenu();
    }

    private static String text(Activity a, int id) {
        TextView view = (TextView) a.findViewById(id);
        // Returns null when the view is absent, so waitFor conditions can compare without
        // throwing.
        return view == null ? null : view.getText().toString();
    }

    private static void assertSameImage(int resId, View view) {
        BitmapDrawable expected = (BitmapDrawable) RuntimeEnvironment.getApplication().getResources().getDrawable(resId);
        // sameAs compares size, config and pixels. The casts throw if the view is not an ImageView
        // holding a BitmapDrawable.
        assertTrue(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().sameAs(expected.getBitmap()));
    }

    private static ACache cache() {
        return ACache.get(RuntimeEnvironment.getApplication());
    }

    private static void assertOpened(Activity a, Class<?> screen) {
        // getNextStartedActivity takes the intent off the queue, and it throws
        // NullPointerException if nothing was started.
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
