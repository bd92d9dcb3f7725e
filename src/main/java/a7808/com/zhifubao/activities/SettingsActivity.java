/*
 * Settings screen offering three actions: clearing caches, downloading an app update, and turning
 * push messages on or off. ButterKnife injects the layout's views in onCreate, and only then does
 * init attach a handler to each view, so bind must run before init. The push flag lives in mACache
 * as the string "true" or "false": init reads it into the checkbox, and push writes it back.
 * Clearing the cache keeps the current user by writing mUserBean back afterwards. On newer systems
 * the update path asks for storage permission first, and onRequestPermissionsResult resumes it.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.utils.AppUpdate;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.Push;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yolanda.nohttp.NoHttp;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseActivity {
    @BindView(R.id.settings_toolbar)
    Toolbar mSettingsToolbar;
    @BindView(R.id.settings_clean)
    LinearLayout mSettingsClean;
    @BindView(R.id.settings_update)
    LinearLayout mSettingsUpdate;
    @BindView(R.id.settings_push_checkBox)
    CheckBox mSettingsPushCheckBox;
    @BindView(R.id.settings_push)
    LinearLayout mSettingsPush;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        init();

    }

    /**
     * 初始化
     */
    private void init() {
        // The toolbar must be installed as the action bar first, or getSupportActionBar below
        // would return null.
        setSupportActionBar(mSettingsToolbar);
        getSupportActionBar().setTitle("设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSettingsClean.setOnClickListener((view) -> {
            clean();
        });

        mSettingsUpdate.setOnClickListener((view) -> {
            // Runtime permission checks exist only from Android 6.0 (API 23). On older systems the
            // permission is granted at install, so the update starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int check = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Request code 0 is not checked in onRequestPermissionsResult, which treats
                    // every result as the answer to this request.
                    requestPermissions(permissions, 0);
                } else {
                    appUpdate();
                }

            } else {
                appUpdate();
            }
        });

        // Only the exact string "false" unchecks the box: a missing value (null) or "true" both
        // leave it checked.
        if (!"false".equals(mACache.getAsString(ConstUtils.Key.PUSH_MESSAGE))) { // 未保存时推送默认开启, 同 Push
            mSettingsPushCheckBox.setChecked(true);
        } else {
            mSettingsPushCheckBox.setChecked(false);
        }

        // A CompoundButton toggles itself before its click listener runs, so push reads the new
        // checked state.
        mSettingsPushCheckBox.setOnClickListener((view)->{
            push();
        });
    }

    /**
     * 下载升级包
     */
    private void appUpdate() {
        AppUpdate appUpdate = new AppUpdate(this);
        appUpdate.update(true);
    }

    /**
     * Writes the checkbox state to the cache, and only after that calls Push.setPush.
     */
    private void push() {
        // Stored as the strings "true"/"false" to match the check in init().
        if (mSettingsPushCheckBox.isChecked()) {
            mACache.put(ConstUtils.Key.PUSH_MESSAGE, "true");
        } else {
            mACache.put(ConstUtils.Key.PUSH_MESSAGE, "false");
        }

        Push.setPush(mAppContext);
    }

    /**
     * 清除缓存
     */
    private void clean() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("您确定要清理缓存吗");
        alertDialogBuilder.setNegativeButton("取消", (dialogInterface, i) -> {
        });
        alertDialogBuilder.setPositiveButton("确定", (dialogInterface, i) -> {
            // The clear wipes the user record too, so mUserBean is written back straight after to
            // keep the current user. When it is null, nothing is restored.
            mACache.clear();
            if (mUserBean != null) {
                mACache.put(ConstUtils.Key.USER_BEAN, mUserBean);
            }
            NoHttp.getCacheStore().clear();
            // Push.setPush runs after both mACache and the NoHttp cache store have been emptied.
            Push.setPush(mAppContext);
            toast("缓存已经清除");
        });
        alertDialogBuilder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs once per entry in grantResults. With the single permission requested above there is
        // one entry, so a grant starts appUpdate once and a denial shows the warning.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                appUpdate();
            } else {
                toast("程序需要读写内存卡才能下载升级包!");
            }
        }
    }
}
