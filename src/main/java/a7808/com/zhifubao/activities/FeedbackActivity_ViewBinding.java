/*
 * Binds FeedbackActivity's toolbar, two text inputs and submit button by id, and on unbind nulls
 * all four so the activity no longer holds the views.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another class, so the layout must
    // contain all four views with matching types.
    target.mFeedbackToolbar = Utils.findRequiredViewAsType(source, R.id.feedback_toolbar, "field 'mFeedbackToolbar'", Toolbar.class);
    target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mFeedbackContent'", EditText.class);
    target.mFeedbackContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'mFeedbackContact'", EditText.class);
    target.mFeedbackSubmit = Utils.findRequiredViewAsType(source, R.id.feedback_submit, "field 'mFeedbackSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFeedbackToolbar = null;
    target.mFeedbackContent = null;
    target.mFeedbackContact = null;
    target.mFeedbackSubmit = null;

    this.target = null;
  }
}
