/*
 * Base class for the Robolectric tests: before each test it takes the shared ApiServer and resets
 * it, and it offers helpers to run the main looper, wait for asynchronous answers, send touch
 * drags, fire a pull to refresh and call the API synchronously. Native graphics mode gives real
 * bitmap pixels, which comparisons such as Bitmap.sameAs need.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.ConstUtils;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.ApiServer;

/** Runs each test against a fresh API stand-in; answers arrive on the main looper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    protected ApiServer mApi;

    @Before
    public void startApi() {
        mApi = ApiServer.shared();
        // Reset before every test so state left by an earlier test is gone.
        mApi.reset();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Up to 400 rounds of idling the main looper and sleeping 25 ms, about ten seconds,
        // because answers come from another thread and are posted to the main looper only once
        // they arrive.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!condition.getAsBoolean()) {
                try {
                    Thread.sleep(25);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Drags the list up by dy as a finger does, then holds still so that it stops without a fling. */
    protected static void drag(View list, int dy) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty evenly spaced moves 10 ms apart carry the finger dy pixels up from 10 px
            // above the bottom edge.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 20f, 0));
        }
        // A last event at the same point a second later makes the release velocity near zero, so
        // the list stops where the drag ended.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    /** Lets a pull to refresh fire, as when a pull is let go (its animation does not run here). */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private mListener field by reflection, so this depends on SwipeRefreshLayout
        // keeping that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Calls the API as the app does, on this thread. */
    protected static <T> T call(Class<T> type, String url, Object... params) {
        Request<T> request = new JavaBeanRequest<>(url, type);
        // params alternate name and value; every value goes through String.valueOf, and an odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            request.add((String) params[i], String.valueOf(params[i + 1]));
        }
        // Runs the request on the calling thread and returns the parsed bean from the response.
        return NoHttp.startRequestSync(request).get();
    }

    /** Registers a user with the stand-in and stores it as a login does. */
    protected UserBean signIn(String phone) {
        call(UserBean.class, ConstUtils.HttpApi.API_GET_CODE, "phone", phone);
        call(UserBean.class, ConstUtils.HttpApi.API_REGISTER, "phone", phone,
                "code", mApi.codeFor(phone), "password", "secret1");
        UserBean user = call(UserBean.class, ConstUtils.HttpApi.API_LOGIN, "phone", phone, "password", "secret1");
        // Stores the login reply under USER_BEAN, the key Push.setPush reads to bind the push
        // account.
        ACache.get(RuntimeEnvironment.getApplication()).put(ConstUtils.Key.USER_BEAN, user);
        return user;
    }
}
