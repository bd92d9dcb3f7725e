/*
 * Wires seven RegisterActivity views from one view tree (phone, code, get-code button, password,
 * confirm, submit and login text) and releases them all on unbind.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order; the first missing id or wrong view class throws, leaving the
    // earlier fields set and the later ones unset.
    target.mRegisterPhone = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mRegisterPhone'", EditText.class);
    target.mRegisterCode = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'mRegisterCode'", EditText.class);
    // register_getCode must be a Button and register_login a TextView; changing either view's
    // class in the layout means changing the field type too.
    target.mRegisterGetCode = Utils.findRequiredViewAsType(source, R.id.register_getCode, "field 'mRegisterGetCode'", Button.class);
    target.mRegisterPassword = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'mRegisterPassword'", EditText.class);
    target.mRegisterConfirm = Utils.findRequiredViewAsType(source, R.id.register_confirm, "field 'mRegisterConfirm'", EditText.class);
    target.mRegisterSubmit = Utils.findRequiredViewAsType(source, R.id.register_submit, "field 'mRegisterSubmit'", Button.class);
    target.mRegisterLogin = Utils.findRequiredViewAsType(source, R.id.register_login, "field 'mRegisterLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRegisterPhone = null;
    target.mRegisterCode = null;
    target.mRegisterGetCode = null;
    target.mRegisterPassword = null;
    target.mRegisterConfirm = null;
    target.mRegisterSubmit = null;
    target.mRegisterLogin = null;

    // Clearing target makes any later unbind throw instead of nulling the fields a second time.
    this.target = null;
  }
}
