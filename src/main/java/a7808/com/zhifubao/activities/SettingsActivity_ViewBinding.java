/*
 * ButterKnife binding for SettingsActivity. The constructor looks up each @BindView id in the
 * given root view and assigns it to the matching activity field, and unbind clears those fields
 * again. One instance serves a single bind/unbind cycle, because target is nulled at the end.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

@SuppressWarnings("unchecked")
public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SettingsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class. The quoted field name appears in that error.
        target.mSettingsToolbar = Utils.findRequiredViewAsType(source, R.id.settings_toolbar, "field 'mSettingsToolbar'", Toolbar.class);
        target.mSettingsClean = Utils.findRequiredViewAsType(source, R.id.settings_clean, "field 'mSettingsClean'", LinearLayout.class);
        target.mSettingsUpdate = Utils.findRequiredViewAsType(source, R.id.settings_update, "field 'mSettingsUpdate'", LinearLayout.class);
        target.mSettingsPushCheckBox = Utils.findRequiredViewAsType(source, R.id.settings_push_checkBox, "field 'mSettingsPushCheckBox'", CheckBox.class);
        target.mSettingsPush = Utils.findRequiredViewAsType(source, R.id.settings_push, "field 'mSettingsPush'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind lands here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSettingsToolbar = null;
        target.mSettingsClean = null;
        target.mSettingsUpdate = null;
        target.mSettingsPushCheckBox = null;
        target.mSettingsPush = null;

        this.target = null;
    }
}
