/*
 * Checks the server for a newer app version and, if one exists, offers to download it. update
 * posts a request through RxNoHttp, compares the server's dotted version with the installed one
 * segment by segment, and shows a dialog. Accepting calls downloadApp, which shows progress in
 * notification 0. Once the file's package name and signatures match the installed app, that
 * notification opens the package installer. isLoading marks a user-started check: it shows a
 * loading indicator and also reports when no update exists, while a silent check shows nothing
 * unless there is a newer version.
 */
package a7808.com.zhifubao.utils;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.BaseActivity;
import a7808.com.zhifubao.bean.AppUpdateBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.Arrays;

import rx.Subscriber;

public class AppUpdate {

    /**
     * Both fields hold the same activity; mActivity is used for its loading and toast helpers, and
     * mContext for platform calls.
     */
    BaseActivity mActivity;
    Context mContext;

    public AppUpdate(BaseActivity activity) {
        mActivity = activity;
        mContext = activity;
    }

    public void update(boolean isLoading) {
        if (isLoading)
            mActivity.showLoading("正在检查新版本!");
        Request<AppUpdateBean> request =
                new JavaBeanRequest<>(ConstUtils.HttpApi.API_APP_UPDATE, AppUpdateBean.class);
        // The "device" parameter is sent as 1 on every check.
        request.add("device", 1);
        RxNoHttp.request(mContext, request, new Subscriber<Response<AppUpdateBean>>() {
            @Override
            public void onCompleted() {
                // Dismissed both here and in onError because RxNoHttp ends a request with exactly
                // one of the two.
                if (isLoading)
                    mActivity.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (isLoading)
                    mActivity.dismissLoading();
            }

            @Override
            public void onNext(Response<AppUpdateBean> appUpdateBeanResponse) {
                AppUpdateBean appUpdateBean = appUpdateBeanResponse.get();
                // Any other reply code ends the check with no dialog, even for a user-started
                // check.
                if (appUpdateBean.getCode() == ConstUtils.REPLY_OK) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    String[] app = Tools.getVersionName(mContext).split("\\.");
                    String[] server = appUpdateBean.getData().getVersion().split("\\.");
                    int newer = 0; // 逐段比较版本号, 服务器版本较新时为正
                    // Missing segments count as 0, and comparing stops at the first difference.
                    // App 1.2 against server 1.10 compares 1 with 1, then 10 with 2, so newer is
                    // positive; 1.2 against 1.2.0 stays 0. Each segment must be a plain integer,
                    // since Integer.valueOf throws otherwise.
                    for (int i = 0; newer == 0 && i < Math.max(app.length, server.length); i++)
                        newer = Integer.compare(i < server.length ? Integer.valueOf(server[i]) : 0, i < app.length ? Integer.valueOf(app[i]) : 0);
                    if (newer > 0) {
                        alertDialogBuilder.setTitle("发现新版本: v" + appUpdateBean.getData().getVersion());
                        alertDialogBuilder.setMessage(appUpdateBean.getData().getDetail());
                        alertDialogBuilder.setNegativeButton("稍后更新", (dialogInterface, i) -> {
                        });
                        alertDialogBuilder.setPositiveButton("马上更新", (dialogInterface, i) -> downloadApp(appUpdateBean.getData().getUrl()));
                    } else if (!isLoading) return;
                    else {
                        alertDialogBuilder.setTitle("没有发现新版本!");
                        alertDialogBuilder.setMessage("您当前使用的最新版本");
                        alertDialogBuilder.setPositiveButton("确定", (dialogInterface, i) -> {
                        });
                    }
                    alertDialogBuilder.show();
                }
            }
        });
    }

    /**
     * Every state of this download reuses notification id 0, so progress, error and completion
     * replace one another. MessageReceiver numbers its notifications from 1 upward, so its
     * notifications do not land on this one.
     */
    final void downloadApp(String url) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.ic_get_app);
        builder.setColor(0xFF7F929A);
        builder.setContentTitle("正在下载");
        builder.setContentText("下载进度");
        builder.setProgress(100, 0, false);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification);
        // The file always goes to the same folder and name, and a new download queue is created on
        // each call.
        final DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, "/sdcard/Download/", "zhifubao.apk", true, true);
        NoHttp.newDownloadQueue().add(0, downloadRequest, new DownloadListener() {
            @Override
            public void onDownloadError(int i, Exception e) {
                // A progress of 0 out of 0 removes the bar from the notification.
                builder.setContentText("下载错误").setProgress(0, 0, false);
                notificationManager.notify(0, builder.build());
            }

            @Override
            public void onStart(int i, boolean b, long l, Headers headers, long l1) {
                mActivity.toast("开始下载");
            }

            @Override
            public void onProgress(int i, int progress, long l) {
                // progress is a percentage, matching the maximum of 100 set when the notification
                // was first posted.
                builder.setContentText(progress + "%");
                builder.setProgress(100, progress, false);
                notificationManager.notify(0, builder.build());
            }

            @Override
            public void onFinish(int i, String filePath) {
                // The install step is reached only for an archive from this same package, signed
                // like this app; anything else ends as a download error.
                if (!isSignedLikeThisApp(filePath)) {
                    builder.setContentText("下载错误").setProgress(0, 0, false);
                    notificationManager.notify(0, builder.build());
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                // From Android 7.0 a file URI handed to another app is rejected. The APK is
                // therefore shared through FileProvider under this authority, which must match the
                // provider declared for the app, with a read grant for the installer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                    install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(mContext, "a7808.com.zhifubao.fileprovider", new File(filePath));
                    install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    install.setDataAndType(Uri.fromFile(new File(filePath)),
                            "application/vnd.android.package-archive");
                }
                PendingIntent updatePendingIntent = PendingIntent.getActivity(mContext, 0, install, 0);
                builder.setContentIntent(updatePendingIntent);
                builder.setContentTitle("下载完成");
                builder.setContentText("点击安装").setProgress(0, 0, false);
                notificationManager.notify(0, builder.build());
            }

            @Override
            public void onCancel(int i) {
                mActivity.toast("取消下载");
            }
        });
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and has signatures equal element by element, in the same order, to the
     * installed ones. A parse failure yields null and so false, as does a missing installed
     * package.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return mContext.getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
