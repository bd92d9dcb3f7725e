/*
 * Drives the register, login and forgotten-password screens under Robolectric: types into fields,
 * clicks buttons, then checks field errors, toasts, the cache, the push account and the next
 * screen started. Server calls made by a screen finish asynchronously, so steps that depend on one
 * use waitFor; the tests also call the API directly through call to set up users and to check
 * which password now works.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.ForgetPasswordActivity;
import a7808.com.zhifubao.activities.LoginActivity;
import a7808.com.zhifubao.activities.RegisterActivity;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.ConstUtils;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register, login and forgotten password, through their screens. */
public class AccountTest extends AppTestCase {

    private static final String PHONE = "13800001111";

    @Test
    public void registerChecksTheFieldsInOrderCountsDownRefusesAWrongCodeAndOpensLogin() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = controller.get();
        EditText[] fields = fields(a, R.id.register_phone, R.id.register_code, R.id.register_password, R.id.register_confirm);
        TextView getCode = (TextView) a.findViewById(R.id.register_getCode);

        getCode.performClick();
        assertEquals("请输入您的手机号", String.valueOf(fields[0].getError()));
        fields[0].setText("12800001111");
        getCode.performClick();
        assertEquals("请输入正确的手机号", String.valueOf(fields[0].getError()));
        // An invalid number must never reach the API, so no code exists for it.
        assertNull(mApi.codeFor("12800001111"));

        fields[0].setText(PHONE);
        getCode.performClick();
        waitFor(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        String code = mApi.codeFor(PHONE);
        // One second after sending, the button shows 59 秒 and is disabled; 59 more seconds end the
        // countdown and re-enable it, so it lasts sixty seconds.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("59 秒", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        ShadowLooper.idleMainLooper(59000, TimeUnit.MILLISECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // each row: the four fields, then the field that is marked and its mark
        String[][] rows = {
                {"", "", "", "", "0", "请输入您的手机号"},
                {"1380000111", "", "", "", "0", "请输入正确的手机号"},
                {PHONE, "", "", "", "1", "请输入您的验证码"},
                {PHONE, "1", "", "", "2", "请输入您的密码"},
                {PHONE, "1", "12345", "", "2", "密码必须大于6位"},
                {PHONE, "1", "123456", "", "3", "请再次输入您的密码"},
                {PHONE, "1", "123456", "1234567", "3", "两次输入密码不一致"}};
        // Validation stops at the first bad field in the order phone, code, password, confirm, so
        // each row marks exactly one field and leaves the other three without an error.
        for (String[] row : rows) {
            // fill also clears old errors, so a mark left by the previous row cannot pass this
            // row's check.
            fill(fields, row);
            a.findViewById(R.id.register_submit).performClick();
            for (int i = 0; i < 4; i++) {
                CharSequence error = fields[i].getError();
                // Expects the row's message on the marked field and null elsewhere; row[5] also
                // labels a failing assert.
                assertEquals(row[5], i == Integer.parseInt(row[4]) ? row[5] : null, error == null ? null : error.toString());
            }
        }
        assertEquals(code, mApi.codeFor(PHONE)); // nothing was sent

        // Changes only the first digit, adding 1 modulo 10, so 4821 becomes 5821 and 9821 becomes
        // 0821; this relies on the code starting with a digit.
        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
        fill(fields, new String[]{PHONE, wrong, "secret1", "secret1"});
        a.findViewById(R.id.register_submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        fill(fields, new String[]{PHONE, code, "secret1", "secret1"});
        a.findViewById(R.id.register_submit).performClick();
        waitFor(a::isFinishing);
        assertEquals("注册成功! 请登录", ShadowToast.getTextOfLatestToast());
        assertOpened(a, LoginActivity.class);
        // The account must exist with the typed password: a direct login returns code 0.
        assertEquals(0, call(UserBean.class, ConstUtils.HttpApi.API_LOGIN, "phone", PHONE, "password", "secret1").getCode());
    }

    @Test
    public void loginMarksEmptyFieldsShowsTheRefusalAndStoresTheUserAndItsPushAccount() {
        // The user is created through the API, not a screen, so only the login screen is under
        // test.
        register(PHONE, "secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText[] fields = fields(a, R.id.login_phone, R.id.login_password);
        a.findViewById(R.id.login_submit).performClick();
        assertEquals("手机不能为空", String.valueOf(fields[0].getError()));
        fields[0].setText(PHONE);
        a.findViewById(R.id.login_submit).performClick();
        assertEquals("密码不能为空", String.valueOf(fields[1].getError()));

        fields[1].setText("secret2");
        a.findViewById(R.id.login_submit).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(cache().getAsObject(ConstUtils.Key.USER_BEAN));

        fields[1].setText("secret1");
        a.findViewById(R.id.login_submit).performClick();
        waitFor(a::isFinishing);
        UserBean user = (UserBean) cache().getAsObject(ConstUtils.Key.USER_BEAN);
        assertEquals("用户1111", user.getData().getName());
        // After a successful login the push account must equal the user's id and the push switch
        // must read true, the state Push.setPush leaves when no switch was stored.
        assertEquals(String.valueOf(user.getData().getId()), MiPushClient.getUserAccount(RuntimeEnvironment.getApplication()));
        assertEquals("true", cache().getAsString(ConstUtils.Key.PUSH_MESSAGE));
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheCodeSoOnlyTheNewOneLogsIn() {
        register(PHONE, "secret1");
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        EditText[] fields = fields(a, R.id.forget_phone, R.id.forget_code, R.id.forget_password, R.id.forget_confirm);
        fields[0].setText(PHONE);
        a.findViewById(R.id.forget_getCode).performClick();
        // Waits for both the stored code and the disabled button, so the request has been answered
        // before the code is read.
        waitFor(() -> mApi.codeFor(PHONE) != null && !a.findViewById(R.id.forget_getCode).isEnabled());
        fill(fields, new String[]{PHONE, mApi.codeFor(PHONE), "newpass1", "newpass"});
        a.findViewById(R.id.forget_submit).performClick();
        // A mismatched confirmation is caught before any request, so the error is already set when
        // the click returns.
        assertEquals("两次输入密码不一致", String.valueOf(fields[3].getError()));
        fields[3].setText("newpass1");
        a.findViewById(R.id.forget_submit).performClick();
        waitFor(a::isFinishing);
        assertOpened(a, LoginActivity.class);
        // The new password logs in and the old one is refused with 密码错误, so the reset replaced the
        // password rather than adding one.
        assertEquals(0, call(UserBean.class, ConstUtils.HttpApi.API_LOGIN, "phone", PHONE, "password", "newpass1").getCode());
        assertEquals("密码错误", call(UserBean.class, ConstUtils.HttpApi.API_LOGIN, "phone", PHONE, "password", "secret1").getMsg());
    }

    /**
     * Requests a code and then registers with it, so codeFor must return the code issued to this
     * phone by the first call.
     */
    private void register(String phone, String password) {
        call(UserBean.class, ConstUtils.HttpApi.API_GET_CODE, "phone", phone);
        call(UserBean.class, ConstUtils.HttpApi.API_REGISTER, "phone", phone, "code", mApi.codeFor(phone), "password", password);
    }

    private static ACache cache() {
        return ACache.get(RuntimeEnvironment.getApplication());
    }

    private static EditText[] fields(Activity a, int... ids) {
        EditText[] fields = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fields[i] = (EditText) a.findViewById(ids[i]);
        }
        return fields;
    }

    /**
     * Fills fields in order from texts, which may be longer, as the table rows also carry the
     * marked index and message; clearing errors starts each submit with no marks.
     */
    private static void fill(EditText[] fields, String[] texts) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(texts[i]);
            fields[i].setError(null);
        }
    }

    /**
     * Reads the next started Intent recorded for the activity and compares its class name with the
     * expected screen.
     */
    private static void assertOpened(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
