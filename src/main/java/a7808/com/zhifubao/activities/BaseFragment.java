/*
 * On attach, stores the host activity, its contexts and the shared ACache for subclasses; these
 * fields stay null until onAttach runs.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.utils.ACache;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类, 持有所在的BaseActivity
 */
public class BaseFragment extends Fragment {

    protected BaseActivity mActivity;
    protected Context mContext;
    protected Context mAppContext;
    protected ACache mACache;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
        mContext = context;
        mAppContext = context.getApplicationContext();
        mACache = ACache.get(mAppContext);
    }
}
