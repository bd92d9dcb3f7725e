/*
 * Checks the splash screen: it opens MainActivity after a fixed delay, or at once on a tap on its
 * image, and finishes itself either way. The first test then builds MainActivity from the started
 * intent. It compares the list row at index 1 with the highest-id article read straight from
 * stubs/server/data.json, so the expected title follows the data file and not a fixed string.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.activities.StartActivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class StartActivityTest extends AppTestCase {

    @Test
    public void afterThreeSecondsOpensMainWithTheArticlesOfTheDataFile() throws Exception {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The clock runs to 2900 ms and then 100 ms more, so the start must fall in between: not
        // by 2900 ms, but by 3000 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(start.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.article_recyclerView);
        // Needs more than one adapter item and more than one laid-out child, because the child at
        // index 1 is read below.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"));
        // Newest means the largest id; get() fails the test if the file holds no articles.
        JSONObject newest = data.getJSONArray("articles").stream().map(JSONObject.class::cast)
                .max(Comparator.comparingInt(a -> a.getIntValue("id"))).get();
        // The newest article is expected at child 1; child 0 is not checked.
        TextView title = (TextView) list.getChildAt(1).findViewById(R.id.item_article_title);
        assertEquals(newest.getString("title"), title.getText().toString());
    }

    @Test
    public void aTapOnTheImageOpensMainAtOnce() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start_image).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
