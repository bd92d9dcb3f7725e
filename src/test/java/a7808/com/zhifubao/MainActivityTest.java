/*
 * Tests MainActivity itself. The bottom tabs swap the fragment in main_fragmentLayout, back must
 * be pressed twice within two seconds to exit, and a push intent is routed by its int extra
 * "type". start() keeps the ActivityController in mController, so later push intents reach the
 * same running activity through newIntent and its started intents are read from the same shadow.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.ArticleDetailActivity;
import a7808.com.zhifubao.activities.ArticleFragment;
import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.activities.MessageFragment;
import a7808.com.zhifubao.activities.MyFragment;
import a7808.com.zhifubao.activities.SettingsActivity;
import a7808.com.zhifubao.activities.TopicDetailActivity;
import a7808.com.zhifubao.activities.TopicFragment;
import a7808.com.zhifubao.activities.WebActivity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    /**
     * Kept so newIntent can deliver an intent to the activity that is already running.
     */
    private ActivityController<MainActivity> mController;

    private MainActivity start(Intent intent) {
        mController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return mController.get();
    }

    private static Fragment shown(MainActivity main) {
        // Tab clicks commit fragment transactions that run later. Running them first makes
        // findFragmentById return the fragment that was just chosen.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragmentLayout);
    }

    @Test
    public void theBottomTabsSwitchTheFragment() {
        MainActivity main = start(null);
        assertTrue(shown(main) instanceof ArticleFragment);
        main.findViewById(R.id.tab_topic).performClick();
        assertTrue(shown(main) instanceof TopicFragment);
        main.findViewById(R.id.tab_message).performClick();
        assertTrue(shown(main) instanceof MessageFragment);
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(shown(main) instanceof MyFragment);
        main.findViewById(R.id.tab_article).performClick();
        assertTrue(shown(main) instanceof ArticleFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = start(null);
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and does not finish. The press after it, within the window, does finish.
        Thread.sleep(2100); // the app reads the wall clock
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static Intent push(int type, String title, String data) {
        // Every push carries type, title and data. Data holds a URL or a numeric id as a string,
        // depending on the type.
        return new Intent().putExtra("type", type).putExtra("title", title).putExtra("data", data);
    }

    @Test
    public void aPushIntentOpensWhatItsTypeNames() {
        // Type 1 at launch shows the message tab instead of starting another screen.
        MainActivity main = start(push(1, "通知", ""));
        assertTrue(shown(main) instanceof MessageFragment);

        mController.newIntent(push(2, "大赛", "http://example.test/page.html"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.test/page.html", web.getStringExtra("url"));
        assertEquals("大赛", web.getStringExtra("title"));

        // Type 3 turns the data string "7" into the int extra id 7 for TopicDetailActivity.
        mController.newIntent(push(3, "话题", "7"));
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(7, topic.getIntExtra("id", 0));

        mController.newIntent(push(4, "文章", "3"));
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(3, article.getIntExtra("id", 0));

        // Type 5 opens the settings screen, which holds the update entry.
        mController.newIntent(push(5, "更新", ""));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
