/*
 * Shows the about screen: binds the toolbar and version label, installs the toolbar as the action
 * bar with a back arrow that BaseActivity turns into finish(), and prints "v" plus the result of
 * Tools.getVersionName.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.utils.Tools;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.about_toolbar)
    Toolbar mAboutToolbar;
    @BindView(R.id.about_version)
    TextView mAboutVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before init, because BaseActivity.onCreate sets mContext, which init passes to
        // Tools.getVersionName.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        setSupportActionBar(mAboutToolbar);
        getSupportActionBar().setTitle("关于");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAboutVersion.setText("v" + Tools.getVersionName(mContext));
    }
}
