/*
 * Connects a TopicCommentAdapter.ViewHolder to the five views of its comment row: the constructor
 * finds each view by id in the row's root and writes it into the holder's matching field, and
 * unbind clears those fields again. ButterKnife.bind(this, view) in the holder's constructor is
 * the call that reaches this class, so it runs once per inflated row. The only state is target,
 * and unbind may run only once after construction, because a second call finds target null and
 * throws.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopicCommentAdapter$ViewHolder_ViewBinding<T extends TopicCommentAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public TopicCommentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view is not of the given class, so dropping or retyping one of these views in
    // item_topic_comment breaks row creation at once instead of leaving a null field.
    target.mItemTopicCommentImage = Utils.findRequiredViewAsType(source, R.id.item_topic_comment_image, "field 'mItemTopicCommentImage'", CircleImageView.class);
    target.mItemTopicCommentTime = Utils.findRequiredViewAsType(source, R.id.item_topic_comment_time, "field 'mItemTopicCommentTime'", TextView.class);
    target.mItemTopicCommentName = Utils.findRequiredViewAsType(source, R.id.item_topic_comment_name, "field 'mItemTopicCommentName'", TextView.class);
    target.mItemTopicCommentContent = Utils.findRequiredViewAsType(source, R.id.item_topic_comment_content, "field 'mItemTopicCommentContent'", TextView.class);
    target.mItemTopicCommentLevel = Utils.findRequiredViewAsType(source, R.id.item_topic_comment_level, "field 'mItemTopicCommentLevel'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemTopicCommentImage = null;
    target.mItemTopicCommentTime = null;
    target.mItemTopicCommentName = null;
    target.mItemTopicCommentContent = null;
    target.mItemTopicCommentLevel = null;

    this.target = null;
  }
}
