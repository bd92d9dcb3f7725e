/*
 * Copies view references out of a fragment's layout into the fragment's fields, and later clears
 * them again. The constructor looks up each id under the given root view and assigns it to the
 * matching field of the target. unbind reverses this by nulling every field and then dropping the
 * target, so a second unbind on the same instance fails. The constructor must run on the UI thread
 * after the layout exists.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Holds the fragment while the bindings are live and becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public MyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing under source or the view is not of the given
    // class, the call throws, with the quoted field name in the message. A successful constructor
    // therefore leaves none of these fields null.
    target.mMyFavoritesNumber = Utils.findRequiredViewAsType(source, R.id.my_favorites_number, "field 'mMyFavoritesNumber'", TextView.class);
    target.mMyFavorites = Utils.findRequiredViewAsType(source, R.id.my_favorites, "field 'mMyFavorites'", LinearLayout.class);
    target.mMyTopicNumber = Utils.findRequiredViewAsType(source, R.id.my_topic_number, "field 'mMyTopicNumber'", TextView.class);
    target.mMyTopic = Utils.findRequiredViewAsType(source, R.id.my_topic, "field 'mMyTopic'", LinearLayout.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.mMyContact = Utils.findRequiredViewAsType(source, R.id.my_contact, "field 'mMyContact'", LinearLayout.class);
    target.mMyFeedback = Utils.findRequiredViewAsType(source, R.id.my_feedback, "field 'mMyFeedback'", LinearLayout.class);
    target.mMySetting = Utils.findRequiredViewAsType(source, R.id.my_setting, "field 'mMySetting'", LinearLayout.class);
    target.mMyAbout = Utils.findRequiredViewAsType(source, R.id.my_about, "field 'mMyAbout'", LinearLayout.class);
    target.mMyUserImage = Utils.findRequiredViewAsType(source, R.id.my_user_image, "field 'mMyUserImage'", CircleImageView.class);
    target.mMyUserName = Utils.findRequiredViewAsType(source, R.id.my_user_name, "field 'mMyUserName'", TextView.class);
    target.mMyUserScore = Utils.findRequiredViewAsType(source, R.id.my_user_score, "field 'mMyUserScore'", TextView.class);
    target.mMyUserLevel = Utils.findRequiredViewAsType(source, R.id.my_user_level, "field 'mMyUserLevel'", ImageView.class);
    target.myProtocol = Utils.findRequiredViewAsType(source, R.id.my_protocol, "field 'myProtocol'", LinearLayout.class);
    target.mMyIntegral = Utils.findRequiredViewAsType(source, R.id.my_integral, "field 'mMyIntegral'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance fails here instead of writing nulls into a fragment
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyFavoritesNumber = null;
    target.mMyFavorites = null;
    target.mMyTopicNumber = null;
    target.mMyTopic = null;
    target.mLinearLayout = null;
    target.mMyContact = null;
    target.mMyFeedback = null;
    target.mMySetting = null;
    target.mMyAbout = null;
    target.mMyUserImage = null;
    target.mMyUserName = null;
    target.mMyUserScore = null;
    target.mMyUserLevel = null;
    target.myProtocol = null;
    target.mMyIntegral = null;

    // The target is cleared last, after every field is nulled, so the state check above trips on
    // any later call.
    this.target = null;
  }
}
