/*
 * Fills AboutActivity's toolbar and version label from the view tree passed in, and nulls both
 * fields again on unbind. ButterKnife.bind(this) in AboutActivity runs this constructor with the
 * activity's content view.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view isn't a Toolbar, and the quoted field name goes into
    // that error.
    target.mAboutToolbar = Utils.findRequiredViewAsType(source, R.id.about_toolbar, "field 'mAboutToolbar'", Toolbar.class);
    target.mAboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'mAboutVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAboutToolbar = null;
    target.mAboutVersion = null;

    this.target = null;
  }
}
