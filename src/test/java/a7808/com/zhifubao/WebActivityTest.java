/*
 * Robolectric tests for the web screen and the about screen. open() starts WebActivity with a page
 * URL and a title in its intent. The first test checks the query the loaded URL gains before and
 * after signIn, how the title and progress bar change when loading finishes, that links open in
 * the same WebView, and that back moves through the page history before closing. The second test
 * checks the about screen's texts and its up button.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.AboutActivity;
import a7808.com.zhifubao.activities.WebActivity;
import a7808.com.zhifubao.bean.UserBean;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends AppTestCase {

    /**
     * setup() takes the activity through create, start and resume, so the WebView has already
     * loaded the URL when the activity is returned.
     */
    private static WebActivity open(String url) {
        return Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "大赛")).setup().get();
    }

    @Test
    public void loadsThePageWithTokenAndVersionAndStepsBackThroughItsLinks() {
        // This load happens before signIn, so only the version parameter is added; once a user is
        // signed in, the k token parameter comes before it.
        assertEquals("http://example.test/a.html?v=1.0",
                shadowOf((WebView) open("http://example.test/a.html").findViewById(R.id.web_webView)).getLastLoadedUrl());

        UserBean user = signIn("13800000003");
        WebActivity web = open("http://example.test/a.html");
        WebView page = (WebView) web.findViewById(R.id.web_webView);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("http://example.test/a.html?k=" + user.getData().getToken() + "&v=1.0", shadow.getLastLoadedUrl());
        assertEquals("大赛", web.getSupportActionBar().getTitle());
        // Progress 100 counts as a finished load: the bar hides and the title changes from the
        // intent's title to the page's title.
        shadow.getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, web.findViewById(R.id.web_progressBar).getVisibility());
        assertEquals(page.getTitle(), web.getSupportActionBar().getTitle());

        // true means the activity's client handled the link itself, and the next line shows it
        // loaded the link in the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "http://example.test/b.html"));
        assertEquals("http://example.test/b.html", shadow.getLastLoadedUrl());
        shadow.setCanGoBack(true); // the page history a device keeps
        // While the WebView has history, a back press calls goBack once and the activity stays
        // open; only a later press closes it.
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aboutShowsTheNameAndVersionAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", about.getSupportActionBar().getTitle());
        assertEquals("致富宝", ((TextView) about.findViewById(R.id.about_name)).getText().toString());
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen the same way
        // back does.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
