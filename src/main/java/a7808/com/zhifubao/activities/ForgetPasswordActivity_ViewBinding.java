/*
 * ButterKnife binder for the reset screen: the constructor looks up each view by id in the given
 * root and writes it into the activity's package-visible fields, and unbind clears them again.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and puts
    // the quoted field description in the message.
    target.mForgetPhone = Utils.findRequiredViewAsType(source, R.id.forget_phone, "field 'mForgetPhone'", EditText.class);
    target.mForgetCode = Utils.findRequiredViewAsType(source, R.id.forget_code, "field 'mForgetCode'", EditText.class);
    target.mForgetGetCode = Utils.findRequiredViewAsType(source, R.id.forget_getCode, "field 'mForgetGetCode'", Button.class);
    target.mForgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'mForgetPassword'", EditText.class);
    target.mForgetConfirm = Utils.findRequiredViewAsType(source, R.id.forget_confirm, "field 'mForgetConfirm'", EditText.class);
    target.mForgetSubmit = Utils.findRequiredViewAsType(source, R.id.forget_submit, "field 'mForgetSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mForgetPhone = null;
    target.mForgetCode = null;
    target.mForgetGetCode = null;
    target.mForgetPassword = null;
    target.mForgetConfirm = null;
    target.mForgetSubmit = null;

    // Dropping the reference lets the activity and its views be collected after unbinding.
    this.target = null;
  }
}
