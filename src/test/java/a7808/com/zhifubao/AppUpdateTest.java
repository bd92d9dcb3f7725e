/*
 * Tests the update check: MainActivity checks on launch, and the settings screen's update entry
 * checks when asked. The tests read the AlertDialog title, the download toast and the download
 * notification through the two static helpers. The installed version is changed on the shadow
 * package manager, so one activity can see two different installed versions.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.activities.SettingsActivity;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppUpdateTest extends AppTestCase {

    @Before
    public void grantStorage() {
        // Granted before every test so clicking the positive button starts the download rather
        // than stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String title(Dialog dialog) {
        // The cast reads the title view that the support AlertDialog lays out under
        // R.id.alertTitle, so it only works on a dialog that has a title.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private static String downloadText() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 0. Until the download posts it this is null, and
        // the waitFor conditions treat null as not done yet because equals(null) is false.
        Notification notification = shadowOf(manager).getNotification(0);
        return notification == null ? null : String.valueOf(shadowOf(notification).getContentText());
    }

    @Test
    public void aNewerVersionIsOfferedAndAnApkNotSignedLikeTheAppIsNotInstalled() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The check runs asynchronously, so the test waits for the dialog instead of asserting
        // right after setup.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本: v1.1", title(dialog));
        assertEquals("马上更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The notification turns to its error text only after the download has ended, which is
        // when the test name says an APK not signed like the app is not installed.
        waitFor(() -> "下载错误".equals(downloadText()));
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The downloaded file stays at Download/zhifubao.apk under external storage even though it
        // is not installed.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/zhifubao.apk").exists());
    }

    @Test
    public void theSameVersionIsReportedOnlyWhenTheUserAsksAndVersionsCompareByParts() {
        // This is the package info the shadow package manager hands out, so setting versionName
        // here changes the installed version the app reads without rebuilding anything.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.versionName = "1.1";
        // MainActivity is set up while the installed version equals the offered 1.1, so its launch
        // check must stay silent. The single-AlertDialog count below proves it did.
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("没有发现新版本!", title(ShadowDialog.getLatestDialog()));
        // Only one AlertDialog has ever been shown, so the launch check did not report anything
        // and the dialog came from settings.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(AlertDialog.class::isInstance).collect(Collectors.toList()).size());

        // Part by part, 1 equals 1 and then 0 is less than 1, so v1.1 counts as newer and is
        // offered again.
        installed.versionName = "1.0.9"; // older than 1.1
        settings.findViewById(R.id.settings_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && title(ShadowDialog.getLatestDialog()).equals("发现新版本: v1.1"));
    }
}
