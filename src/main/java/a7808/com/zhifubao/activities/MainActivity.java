/*
 * Hosts the four main tabs in one container, swapping fragments as the bottom bar selection
 * changes, and turns incoming intent extras into navigation. message reads type, title and data
 * both from the launch intent, via init, and from later intents delivered through onNewIntent, and
 * opens a tab, web page, topic, article or settings. On start it also runs an app update check,
 * first asking for storage write permission on Android 6.0 and later, with the answer handled in
 * onRequestPermissionsResult. Back needs a second press within two seconds to close.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.app.MessageReceiver;
import a7808.com.zhifubao.utils.AppUpdate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.roughike.bottombar.BottomBar;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_bottomBar)
    BottomBar mMainBottomBar;

    /**
     * Zero means there was no earlier back press, so the first press only shows the hint.
     */
    private long mExitTime = 0;
    /**
     * Each fragment is created once with the activity and reused on every tab switch.
     */
    public MessageFragment mMessageFragment = new MessageFragment();
    public ArticleFragment mArticleFragment = new ArticleFragment();
    public TopicFragment mTopicFragment = new TopicFragment();
    public MyFragment mMyFragment = new MyFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        init();
        appUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        message(intent);
    }

    private void message(Intent intent) {
        // Intents without a type get -1, which reaches the default branch and does nothing, so a
        // plain launch opens no extra screen.
        int type = intent.getIntExtra("type", -1);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String data = intent.getStringExtra("data");
        switch (type) {
            case MessageReceiver.TYPE_MESSAGE:
                // Simulates a tap on the message tab so the bottom bar runs its own selection
                // listener and swaps in the message fragment.
                mMainBottomBar.onClick(findViewById(R.id.tab_message));
                break;
            case MessageReceiver.TYPE_WEB:
                Intent intent2website = new Intent(mContext, WebActivity.class);
                intent2website.putExtra("url", data);
                intent2website.putExtra("title", title);
                startActivity(intent2website);
                break;
            case MessageReceiver.TYPE_TOPIC:
                Intent intent2topicDetail = new Intent(mContext, TopicDetailActivity.class);
                // data must hold a decimal integer here; Integer.valueOf throws for null or
                // non-numeric text.
                intent2topicDetail.putExtra("id", Integer.valueOf(data));
                startActivity(intent2topicDetail);
                break;
            case MessageReceiver.TYPE_ARTICLE:
                Intent intent2articleDetail = new Intent(mContext, ArticleDetailActivity.class);
                intent2articleDetail.putExtra("id", Integer.valueOf(data));
                intent2articleDetail.putExtra("title", title);
                startActivity(intent2articleDetail);
                break;
            case MessageReceiver.TYPE_APP_UPDATE:
                Intent intent2settings = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(intent2settings);
                break;
            default:
                break;

        }
    }


    private void init() {
        mMainBottomBar.setOnTabSelectListener(tabId -> {
                    // Unknown tab ids fall back to the article fragment.
                    Fragment fragment = mArticleFragment;
                    if (tabId == R.id.tab_article) {
                        fragment = mArticleFragment;
                    } else if (tabId == R.id.tab_topic) {
                        fragment = mTopicFragment;
                    } else if (tabId == R.id.tab_message) {
                        fragment = mMessageFragment;
                    } else if (tabId == R.id.tab_my) {
                        fragment = mMyFragment;
                    }

                    getSupportFragmentManager().beginTransaction().replace(R.id.main_fragmentLayout, fragment).commit();
                }
        );


        // Fills the container with the article fragment at once, before any tab event arrives.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragmentLayout, mArticleFragment).commit();

        Intent intent = getIntent();
        // Runs after the listener is set, so a message-type launch intent can switch tabs.
        message(intent);
    }

    private void appUpdate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Request code 0 routes the answer to the check in onRequestPermissionsResult,
                // which then starts the update.
                requestPermissions(permissions, 0);
            } else {
                new AppUpdate(this).update(false);
            }
        } else {
            // Below Android 6.0 the permission is granted at install, so the update check runs
            // directly.
            new AppUpdate(this).update(false);
        }
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * Presses at 10000 and 11500 ms are 1500 apart, so the second one finishes; presses at 10000
     * and 12500 are 2500 apart, so the hint shows again and the stored time resets.
     */
    private void exitApp() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {//如果两次按键时间间隔大于2000毫秒，则不退出
            toast("再按一次退出程序");//提示用户
            mExitTime = System.currentTimeMillis();//更新mExitTime
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 0) return; // 碎片的请求由碎片处理
        // Only one permission was requested, so there is at most one result; an empty array runs
        // neither branch.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                new AppUpdate(this).update(false);
            } else {
                toast("程序需要读写内存卡!");
            }
        }
    }

}
