/*
 * Binds the pager and tab strip of ShowImagesActivity from its root view. On unbind it clears both
 * fields and drops the target, so the binder cannot be reused.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

@SuppressWarnings("unchecked")
public class ShowImagesActivity_ViewBinding<T extends ShowImagesActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ShowImagesActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has another type.
        target.mShowImagesViewpager = Utils.findRequiredViewAsType(source, R.id.show_images_viewpager, "field 'mShowImagesViewpager'", ViewPager.class);
        target.mShowImagesTab = Utils.findRequiredViewAsType(source, R.id.show_images_tab, "field 'mShowImagesTab'", SmartTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only reached on a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mShowImagesViewpager = null;
        target.mShowImagesTab = null;

        this.target = null;
    }
}
