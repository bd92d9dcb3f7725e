/*
 * Tests the message tab, which lists notifications newest first, ten per page, with an icon for
 * each type. Tapping a row opens the screen its type names. openMessages() reads the same
 * data.json the stub server serves and sorts it by descending id, so an index into mNotifications
 * is also a list position. first() finds the first row of a type on page one, tap() scrolls to a
 * row, clicks it and returns the intent it started, and answer() gives MainActivity the reply to a
 * permission request.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.ArticleDetailActivity;
import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.activities.TopicDetailActivity;
import a7808.com.zhifubao.activities.WebActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

public class MessageFragmentTest extends AppTestCase {

    private MainActivity mMain;
    private RecyclerView mList;
    private List<JSONObject> mNotifications; // newest first, as listed

    private void openMessages() throws Exception {
        // The path is resolved against the working directory. Sorting by descending id puts the
        // highest id at index 0, matching row 0 of the list.
        mNotifications = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"))
                .getJSONArray("notifications").stream().map(JSONObject.class::cast)
                .sorted(Comparator.comparingInt((JSONObject n) -> n.getIntValue("id")).reversed())
                .collect(Collectors.toList());
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mMain.findViewById(R.id.tab_message).performClick();
        // Lets the tab switch and its first request run before the list is looked up.
        idle();
        mList = (RecyclerView) mMain.findViewById(R.id.message_recyclerView);
        waitFor(() -> mList.getChildCount() > 0);
    }

    private Intent tap(int position) {
        // An off-screen row has no view holder, so the test scrolls first and waits until the
        // position is bound.
        mList.scrollToPosition(position);
        waitFor(() -> mList.findViewHolderForAdapterPosition(position) != null);
        mList.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(mMain).getNextStartedActivity();
    }

    private int first(int type) {
        // Searches only the first ten, the first page. A type missing there fails with a message
        // instead of pointing at a row that is not loaded.
        for (int i = 0; i < 10; i++) {
            if (mNotifications.get(i).getIntValue("type") == type) return i;
        }
        throw new AssertionError("no notification of type " + type + " on the first page");
    }

    /** Answers a permission request as the system does. */
    private void answer(Intent request, int result) {
        // The reply carries RESULT_OK plus the permission names and results as extras, matched to
        // the request intent it answers.
        shadowOf(mMain).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
    }

    @Test
    public void notificationsAreListedWithTheIconOfTheirTypeAndPaged() throws Exception {
        openMessages();
        // One page of ten.
        assertEquals(10, mList.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = mList.findViewHolderForAdapterPosition(first(4));
        assertEquals(mNotifications.get(first(4)).getString("title"),
                ((TextView) row.itemView.findViewById(R.id.item_message_title)).getText().toString());
        ImageView icon = (ImageView) row.itemView.findViewById(R.id.item_message_image);
        assertEquals(R.drawable.ic_article_white, shadowOf(icon.getDrawable()).getCreatedFromResId());

        drag(mList, 3000);
        // After the drag, every notification in the data is loaded.
        waitFor(() -> mList.getAdapter().getItemCount() == mNotifications.size());

        // with every notification gone from the stand-in, a pull empties the list; a row tapped meanwhile does nothing
        View tapped = mList.getChildAt(0);
        Field data = ApiServer.class.getDeclaredField("mData");
        data.setAccessible(true);
        ((JSONObject) data.get(mApi)).getJSONArray("notifications").clear();
        pullToRefresh((SwipeRefreshLayout) mMain.findViewById(R.id.message_swipe));
        // The list empties completely because it has no header row.
        waitFor(() -> mList.getAdapter().getItemCount() == 0);
        shadowOf(mMain).clearNextStartedActivities(); // the main screen's own ask for storage
        tapped.performClick();
        assertNull(shadowOf(mMain).getNextStartedActivity());
        waitFor(() -> mList.getChildCount() == 0);
    }

    @Test
    public void aTapOpensWhatTheTypeNames() throws Exception {
        openMessages();
        Intent web = tap(first(2));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The data's first character is dropped and the rest is appended to the server URL.
        assertEquals(mApi.url() + mNotifications.get(first(2)).getString("data").substring(1), web.getStringExtra("url"));
        Intent topic = tap(first(3));
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(mNotifications.get(first(3)).getIntValue("data"), topic.getIntExtra("id", 0));
        Intent article = tap(first(4));
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(mNotifications.get(first(4)).getIntValue("data"), article.getIntExtra("id", 0));
        // The main screen's own storage request is answered with a denial first, so it is not read
        // as the next tap's intent.
        answer(shadowOf(mMain).getNextStartedActivity(), PackageManager.PERMISSION_DENIED); // the main screen's own ask
        // A type 1 row starts nothing.
        assertNull(tap(first(1)));

        // the update row asks for storage itself; only the fragment answers a refusal
        int toasts = ShadowToast.shownToastCount();
        answer(tap(first(5)), PackageManager.PERMISSION_DENIED);
        // Exactly one more toast: the denial was answered once, by the fragment.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("程序需要读写内存卡才能下载升级包!", ShadowToast.getTextOfLatestToast());

        // With storage granted, the update row goes straight to the check, and its dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(first(5));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
