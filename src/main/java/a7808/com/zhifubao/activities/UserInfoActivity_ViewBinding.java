/*
 * Links UserInfoActivity's view fields to the views in its layout and releases them again. The
 * constructor looks up each id in source, checks the view against the expected class and stores it
 * in the matching field of target. unbind then sets those same fields to null and drops target. It
 * can therefore succeed only once after a successful construction.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    /**
     * Holds the activity only between construction and unbind; null marks the bindings as already
     * cleared.
     */
    protected T target;

    @UiThread
    public UserInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the given field, when the id is missing from
        // source or the view is not of the given class. A layout that does not match therefore
        // fails at bind time, not later at use.
        target.mUserInfoFace = Utils.findRequiredViewAsType(source, R.id.user_info_face, "field 'mUserInfoFace'", ImageView.class);
        target.mUserInfoToolbar = Utils.findRequiredViewAsType(source, R.id.user_info_toolbar, "field 'mUserInfoToolbar'", Toolbar.class);
        target.mUserInfoCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.user_info_collapsing_toolbar, "field 'mUserInfoCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.mUserInfoAppbar = Utils.findRequiredViewAsType(source, R.id.user_info_appbar, "field 'mUserInfoAppbar'", AppBarLayout.class);
        target.mUserInfoScore = Utils.findRequiredViewAsType(source, R.id.user_info_score, "field 'mUserInfoScore'", TextView.class);
        target.mUserInfoSex = Utils.findRequiredViewAsType(source, R.id.user_info_sex, "field 'mUserInfoSex'", TextView.class);
        target.mUserInfoRemark = Utils.findRequiredViewAsType(source, R.id.user_info_remark, "field 'mUserInfoRemark'", TextView.class);
        target.mUserInfoRemarkLogout = Utils.findRequiredViewAsType(source, R.id.user_info_remark_logout, "field 'mUserInfoRemarkLogout'", Button.class);
        target.mUserInfoNestedScrollView = Utils.findRequiredViewAsType(source, R.id.user_info_nestedScrollView, "field 'mUserInfoNestedScrollView'", NestedScrollView.class);
        target.mUserInfoType = Utils.findRequiredViewAsType(source, R.id.user_info_type, "field 'mUserInfoType'", TextView.class);
        target.mUserInfoLevel = Utils.findRequiredViewAsType(source, R.id.user_info_level, "field 'mUserInfoLevel'", ImageView.class);
        target.mUserInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'mUserInfoName'", TextView.class);
        target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'mUserInfo'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mUserInfoFace = null;
        target.mUserInfoToolbar = null;
        target.mUserInfoCollapsingToolbar = null;
        target.mUserInfoAppbar = null;
        target.mUserInfoScore = null;
        target.mUserInfoSex = null;
        target.mUserInfoRemark = null;
        target.mUserInfoRemarkLogout = null;
        target.mUserInfoNestedScrollView = null;
        target.mUserInfoType = null;
        target.mUserInfoLevel = null;
        target.mUserInfoName = null;
        target.mUserInfo = null;

        // target is cleared last, so a second unbind can be detected by the check above.
        this.target = null;
    }
}
