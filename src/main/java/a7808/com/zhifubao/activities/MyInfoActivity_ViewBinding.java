/*
 * Fills the profile activity's view fields from its layout and clears them again on release. The
 * constructor resolves each id under the root view into the matching field of the target. unbind
 * nulls those same fields and then drops the target, so the instance can be released only once.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoActivity_ViewBinding<T extends MyInfoActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; its null state is what marks the bindings as
   * released.
   */
  protected T target;

  @UiThread
  public MyInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes the call throw, with
    // the quoted field name in the message. The activity never continues with a null field.
    target.mMyInfoToolbar = Utils.findRequiredViewAsType(source, R.id.my_info_toolbar, "field 'mMyInfoToolbar'", Toolbar.class);
    target.mMyInfoImage = Utils.findRequiredViewAsType(source, R.id.my_info_image, "field 'mMyInfoImage'", CircleImageView.class);
    target.mMyInfoAvatar = Utils.findRequiredViewAsType(source, R.id.my_info_avatar, "field 'mMyInfoAvatar'", LinearLayout.class);
    target.mMyInfoName = Utils.findRequiredViewAsType(source, R.id.my_info_name, "field 'mMyInfoName'", EditText.class);
    target.mMyInfoGenderWoman = Utils.findRequiredViewAsType(source, R.id.my_info_gender_woman, "field 'mMyInfoGenderWoman'", RadioButton.class);
    target.mMyInfoGenderMan = Utils.findRequiredViewAsType(source, R.id.my_info_gender_man, "field 'mMyInfoGenderMan'", RadioButton.class);
    target.mMyInfoGenderRadioGroup = Utils.findRequiredViewAsType(source, R.id.my_info_gender_radioGroup, "field 'mMyInfoGenderRadioGroup'", RadioGroup.class);
    target.mMyInfoEmail = Utils.findRequiredViewAsType(source, R.id.my_info_email, "field 'mMyInfoEmail'", EditText.class);
    target.mMyInfoBirthday = Utils.findRequiredViewAsType(source, R.id.my_info_birthday, "field 'mMyInfoBirthday'", EditText.class);
    target.mMyInfoRemark = Utils.findRequiredViewAsType(source, R.id.my_info_remark, "field 'mMyInfoRemark'", EditText.class);
    target.mMyInfoType = Utils.findRequiredViewAsType(source, R.id.my_info_type, "field 'mMyInfoType'", TextView.class);
    target.mMyInfoSubmit = Utils.findRequiredViewAsType(source, R.id.my_info_submit, "field 'mMyInfoSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice on the same instance fails here instead of silently nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyInfoToolbar = null;
    target.mMyInfoImage = null;
    target.mMyInfoAvatar = null;
    target.mMyInfoName = null;
    target.mMyInfoGenderWoman = null;
    target.mMyInfoGenderMan = null;
    target.mMyInfoGenderRadioGroup = null;
    target.mMyInfoEmail = null;
    target.mMyInfoBirthday = null;
    target.mMyInfoRemark = null;
    target.mMyInfoType = null;
    target.mMyInfoSubmit = null;

    // Cleared after the fields, so the check above rejects any later unbind.
    this.target = null;
  }
}
