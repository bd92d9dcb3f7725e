/*
 * Copies sixteen views from an inflated layout into SendTopicDialog's fields, then clears them
 * again. The constructor looks each view up by id under the given root view, checks that it is of
 * the expected class, and assigns it to the dialog. unbind nulls each of those fields and then
 * drops the target, so the dialog's views stop being reachable through this object. Create it once
 * after the layout is inflated, and call unbind at most once.
 */
package a7808.com.zhifubao.views;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T, so a subclass of SendTopicDialog can be bound through this same code.
 */
public class SendTopicDialog_ViewBinding<T extends SendTopicDialog> implements Unbinder {
  /**
   * Set in the constructor and held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Each Utils.findRequiredViewAsType call throws, naming the field in the quoted text, if the id
   * is missing under source or the view there is not of the requested class. A layout edit that
   * drops or retypes one of these ids therefore fails here when the dialog is built, not later at
   * first use.
   */
  @UiThread
  public SendTopicDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mSendTopicImage = Utils.findRequiredViewAsType(source, R.id.send_topic_image, "field 'mSendTopicImage'", CircleImageView.class);
    target.mSendTopicName = Utils.findRequiredViewAsType(source, R.id.send_topic_name, "field 'mSendTopicName'", TextView.class);
    target.mSendTopicSort = Utils.findRequiredViewAsType(source, R.id.send_topic_sort, "field 'mSendTopicSort'", TextView.class);
    target.mSendTopicSubmit = Utils.findRequiredViewAsType(source, R.id.send_topic_submit, "field 'mSendTopicSubmit'", Button.class);
    target.mPostTopicContent = Utils.findRequiredViewAsType(source, R.id.post_topic_content, "field 'mPostTopicContent'", EditText.class);
    target.mPostTopicLinearLayout = Utils.findRequiredViewAsType(source, R.id.post_topic_linearLayout, "field 'mPostTopicLinearLayout'", LinearLayout.class);
    target.mPostTopicBottom = Utils.findRequiredViewAsType(source, R.id.post_topic_bottom, "field 'mPostTopicBottom'", LinearLayout.class);
    target.mPostTopicAddImages = Utils.findRequiredViewAsType(source, R.id.post_topic_add_images, "field 'mPostTopicAddImages'", ImageView.class);
    // The view at post_topic_images must be a GridLayout for this typed lookup to pass.
    target.mPostTopicImages = Utils.findRequiredViewAsType(source, R.id.post_topic_images, "field 'mPostTopicImages'", GridLayout.class);
    target.mPostTopicAddLink = Utils.findRequiredViewAsType(source, R.id.post_topic_add_link, "field 'mPostTopicAddLink'", ImageView.class);
    target.mPostTopicLinkImage = Utils.findRequiredViewAsType(source, R.id.post_topic_link_image, "field 'mPostTopicLinkImage'", ImageView.class);
    target.mPostTopicLinkTitle = Utils.findRequiredViewAsType(source, R.id.post_topic_link_title, "field 'mPostTopicLinkTitle'", TextView.class);
    target.mPostTopicLink = Utils.findRequiredViewAsType(source, R.id.post_topic_link, "field 'mPostTopicLink'", LinearLayout.class);
    target.mPostTopicAddVote = Utils.findRequiredViewAsType(source, R.id.post_topic_add_vote, "field 'mPostTopicAddVote'", ImageView.class);
    target.mPostTopicMoreVote = Utils.findRequiredViewAsType(source, R.id.post_topic_more_vote, "field 'mPostTopicMoreVote'", LinearLayout.class);
    target.mPostTopicMoreVoteRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_topic_more_vote_recyclerView, "field 'mPostTopicMoreVoteRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException instead of quietly doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSendTopicImage = null;
    target.mSendTopicName = null;
    target.mSendTopicSort = null;
    target.mSendTopicSubmit = null;
    target.mPostTopicContent = null;
    target.mPostTopicLinearLayout = null;
    target.mPostTopicBottom = null;
    target.mPostTopicAddImages = null;
    target.mPostTopicImages = null;
    target.mPostTopicAddLink = null;
    target.mPostTopicLinkImage = null;
    target.mPostTopicLinkTitle = null;
    target.mPostTopicLink = null;
    target.mPostTopicAddVote = null;
    target.mPostTopicMoreVote = null;
    target.mPostTopicMoreVoteRecyclerView = null;

    // Cleared after the fields, so the check above catches any later call.
    this.target = null;
  }
}
