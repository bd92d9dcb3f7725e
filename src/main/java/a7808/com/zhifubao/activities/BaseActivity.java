/*
 * Base for every screen: onCreate stores the contexts, opens the shared ACache and loads the user
 * from it, and onResume reloads that user. It also maps the home arrow to finish() and offers a
 * toast plus one reusable, non-cancelable progress dialog.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.ConstUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * 所有页面的基类: 当前登录用户, 缓存, 提示和加载框
 */
public class BaseActivity extends AppCompatActivity {

    public UserBean mUserBean; //当前登录用户, 未登录时为null
    protected Context mContext;
    protected Context mAppContext;
    protected ACache mACache;
    private ProgressDialog mLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mAppContext = getApplicationContext();
        // Set before loadUser, which reads the user from this cache.
        mACache = ACache.get(mAppContext);
        loadUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUser(); //其他页面可能已登录或登出
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Any subclass that shows a home arrow, like AboutActivity, closes on it without its
            // own handler.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadUser() {
        mUserBean = (UserBean) mACache.getAsObject(ConstUtils.Key.USER_BEAN);
    }

    public void toast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        showLoading("加载中...");
    }

    public void showLoading(String message) {
        // Created on first use and then reused, so later calls only change its message.
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setCancelable(false);
        }
        mLoading.setMessage(message);
        // While finishing, only the message changes and the dialog is not shown.
        if (!isFinishing()) {
            mLoading.show();
        }
    }

    public void dismissLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
