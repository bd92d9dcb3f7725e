/*
 * Fills each view field of a TopicAdapter.ViewHolder with the matching child of an inflated row,
 * and clears those fields again. The constructor looks each id up under source, checks the view's
 * class and assigns it to the holder. unbind nulls the same fields and drops the holder reference,
 * so it succeeds only once for each binding.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.views.GridLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopicAdapter$ViewHolder_ViewBinding<T extends TopicAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder being filled. It is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public TopicAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent under source or the view is not the given class. The
    // quoted field name is used in that failure message. A failure partway leaves the fields
    // assigned above it set.
    target.mItemTopicImage = Utils.findRequiredViewAsType(source, R.id.item_topic_image, "field 'mItemTopicImage'", CircleImageView.class);
    target.mItemTopicContent = Utils.findRequiredViewAsType(source, R.id.item_topic_content, "field 'mItemTopicContent'", TextView.class);
    target.mItemTopicLinkImage = Utils.findRequiredViewAsType(source, R.id.item_topic_link_image, "field 'mItemTopicLinkImage'", ImageView.class);
    target.mItemTopicLinkTitle = Utils.findRequiredViewAsType(source, R.id.item_topic_link_title, "field 'mItemTopicLinkTitle'", TextView.class);
    target.mItemTopicLink = Utils.findRequiredViewAsType(source, R.id.item_topic_link, "field 'mItemTopicLink'", LinearLayout.class);
    target.mItemTopicImages = Utils.findRequiredViewAsType(source, R.id.item_topic_images, "field 'mItemTopicImages'", GridLayout.class);
    target.mItemTopicHits = Utils.findRequiredViewAsType(source, R.id.item_topic_hits, "field 'mItemTopicHits'", TextView.class);
    target.mItemTopicComment = Utils.findRequiredViewAsType(source, R.id.item_topic_comment, "field 'mItemTopicComment'", TextView.class);
    target.mItemTopicGood = Utils.findRequiredViewAsType(source, R.id.item_topic_good, "field 'mItemTopicGood'", TextView.class);
    target.mItemTopicName = Utils.findRequiredViewAsType(source, R.id.item_topic_name, "field 'mItemTopicName'", TextView.class);
    target.mItemTopicLevel = Utils.findRequiredViewAsType(source, R.id.item_topic_level, "field 'mItemTopicLevel'", ImageView.class);
    target.mLinearLayout6 = Utils.findRequiredViewAsType(source, R.id.linearLayout6, "field 'mLinearLayout6'", LinearLayout.class);
    target.mItemTopicTime = Utils.findRequiredViewAsType(source, R.id.item_topic_time, "field 'mItemTopicTime'", TextView.class);
    target.mItemTopicVoteRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_topic_vote_recyclerView, "field 'mItemTopicVoteRecyclerView'", RecyclerView.class);
    // The field name mItemIopicVoteHint must match the holder's declaration exactly as spelled.
    target.mItemIopicVoteHint = Utils.findRequiredViewAsType(source, R.id.item_topic_vote_hint, "field 'mItemIopicVoteHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws, instead of silently nulling fields
    // twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemTopicImage = null;
    target.mItemTopicContent = null;
    target.mItemTopicLinkImage = null;
    target.mItemTopicLinkTitle = null;
    target.mItemTopicLink = null;
    target.mItemTopicImages = null;
    target.mItemTopicHits = null;
    target.mItemTopicComment = null;
    target.mItemTopicGood = null;
    target.mItemTopicName = null;
    target.mItemTopicLevel = null;
    target.mLinearLayout6 = null;
    target.mItemTopicTime = null;
    target.mItemTopicVoteRecyclerView = null;
    target.mItemIopicVoteHint = null;

    // Clearing the reference last lets the holder be collected and arms the check above for any
    // later call.
    this.target = null;
  }
}
