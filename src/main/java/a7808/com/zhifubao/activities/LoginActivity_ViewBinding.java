/*
 * ButterKnife binder for the login screen: it fills the five annotated fields from the root view
 * when constructed and sets them back to null in unbind.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the layout or the view is not of the
    // expected class, and the error names the field.
    target.mLoginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", EditText.class);
    target.mLoginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mLoginPassword'", EditText.class);
    target.mLoginForgetPassword = Utils.findRequiredViewAsType(source, R.id.login_forgetPassword, "field 'mLoginForgetPassword'", TextView.class);
    target.mLoginSubmit = Utils.findRequiredViewAsType(source, R.id.login_submit, "field 'mLoginSubmit'", Button.class);
    target.mLoginRegister = Utils.findRequiredViewAsType(source, R.id.login_register, "field 'mLoginRegister'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoginPhone = null;
    target.mLoginPassword = null;
    target.mLoginForgetPassword = null;
    target.mLoginSubmit = null;
    target.mLoginRegister = null;

    // Clearing target makes any later unbind call throw instead of clearing the fields again.
    this.target = null;
  }
}
