/*
 * Small helpers: the app's version name, a fixed date pattern and the badge image for a user
 * level.
 */
package a7808.com.zhifubao.utils;

import a7808.com.zhifubao.R;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类
 */
public class Tools {

    /**
     * 当前版本名, 如 1.0
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string rather than null when the package lookup fails.
            return "";
        }
    }

    /**
     * 时间格式化: yyyy-MM-dd HH:mm
     */
    public static String formatDate(long time) {
        // A new formatter per call, since SimpleDateFormat instances must not be shared across
        // threads; it uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * 用户等级图标
     */
    public static int getUserLevelImage(int level) {
        switch (level) {
            case 1:
                return R.mipmap.v1;
            case 2:
                return R.mipmap.v2;
            case 3:
                return R.mipmap.v3;
            case 4:
                return R.mipmap.v4;
            case 5:
                return R.mipmap.v5;
            // Level 0, negative levels and anything above 5 all get the v0 image.
            default:
                return R.mipmap.v0;
        }
    }
}
