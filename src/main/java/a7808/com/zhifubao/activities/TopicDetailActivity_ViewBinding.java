/*
 * ButterKnife binding for TopicDetailActivity. The constructor fills twenty-four view fields of
 * the activity from the given root view, and unbind sets the same twenty-four fields to null and
 * drops the target. The two lists mirror each other, so a view added to or removed from one must
 * be changed in the other too. Each binder instance supports one bind and one unbind. The bound
 * views include two RecyclerViews, the app's own GridLayout, a CircleImageView, an EditText and a
 * NestedScrollView.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.views.GridLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("unchecked")
public class TopicDetailActivity_ViewBinding<T extends TopicDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and null after unbind; unbind uses that null to detect a repeated
     * call.
     */
    protected T target;

    @UiThread
    public TopicDetailActivity_ViewBinding(T target, View source) {
        // target is stored before the lookups so that unbind can later reach the same activity.
        this.target = target;

        // Every lookup is required: a missing id or a view of another class throws at bind time
        // and names the field in the message. The layout must therefore contain all twenty-four
        // ids with matching view classes.
        target.mTopicDetailToolbar = Utils.findRequiredViewAsType(source, R.id.topic_detail_toolbar, "field 'mTopicDetailToolbar'", Toolbar.class);
        target.mTopicDetailImage = Utils.findRequiredViewAsType(source, R.id.topic_detail_image, "field 'mTopicDetailImage'", CircleImageView.class);
        target.mTopicDetailTime = Utils.findRequiredViewAsType(source, R.id.topic_detail_time, "field 'mTopicDetailTime'", TextView.class);
        target.mTopicDetailName = Utils.findRequiredViewAsType(source, R.id.topic_detail_name, "field 'mTopicDetailName'", TextView.class);
        target.mTopicDetailContent = Utils.findRequiredViewAsType(source, R.id.topic_detail_content, "field 'mTopicDetailContent'", TextView.class);
        // This GridLayout is the app's own class from its views package, not the Android widget of
        // the same name, so the layout must use that class at this id.
        target.mTopicDetailImages = Utils.findRequiredViewAsType(source, R.id.topic_detail_images, "field 'mTopicDetailImages'", GridLayout.class);
        target.mTopicDetailGood = Utils.findRequiredViewAsType(source, R.id.topic_detail_good, "field 'mTopicDetailGood'", TextView.class);
        target.mTopicDetailComment = Utils.findRequiredViewAsType(source, R.id.topic_detail_comment, "field 'mTopicDetailComment'", TextView.class);
        // This is one of two separate RecyclerViews bound here; the other is the vote list further
        // down.
        target.mTopicDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_detail_recyclerView, "field 'mTopicDetailRecyclerView'", RecyclerView.class);
        target.mTopicDetailHeart = Utils.findRequiredViewAsType(source, R.id.topic_detail_heart, "field 'mTopicDetailHeart'", ImageView.class);
        target.mTopicDetailText = Utils.findRequiredViewAsType(source, R.id.topic_detail_text, "field 'mTopicDetailText'", EditText.class);
        target.mTopicDetailSend = Utils.findRequiredViewAsType(source, R.id.topic_detail_send, "field 'mTopicDetailSend'", ImageView.class);
        target.mTopicDetailHits = Utils.findRequiredViewAsType(source, R.id.topic_detail_hits, "field 'mTopicDetailHits'", TextView.class);
        target.mTopicDetailLevel = Utils.findRequiredViewAsType(source, R.id.topic_detail_level, "field 'mTopicDetailLevel'", ImageView.class);
        target.mTopicDetailLinkImage = Utils.findRequiredViewAsType(source, R.id.topic_detail_link_image, "field 'mTopicDetailLinkImage'", ImageView.class);
        target.mTopicDetailLinkTitle = Utils.findRequiredViewAsType(source, R.id.topic_detail_link_title, "field 'mTopicDetailLinkTitle'", TextView.class);
        target.mTopicDetailLink = Utils.findRequiredViewAsType(source, R.id.topic_detail_link, "field 'mTopicDetailLink'", LinearLayout.class);
        target.mLinearLayout5 = Utils.findRequiredViewAsType(source, R.id.linearLayout5, "field 'mLinearLayout5'", LinearLayout.class);
        target.mTopicDetailCommentLinearLayout = Utils.findRequiredViewAsType(source, R.id.topic_detail_comment_linearLayout, "field 'mTopicDetailCommentLinearLayout'", LinearLayout.class);
        target.mLinearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'mLinearLayout2'", LinearLayout.class);
        target.mTopicDetailVoteRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_detail_vote_recyclerView, "field 'mTopicDetailVoteRecyclerView'", RecyclerView.class);
        target.mTopicDetailVoteHint = Utils.findRequiredViewAsType(source, R.id.topic_detail_vote_hint, "field 'mTopicDetailVoteHint'", TextView.class);
        target.mTopicDetailLinearLayout = Utils.findRequiredViewAsType(source, R.id.topic_detail_linearLayout, "field 'mTopicDetailLinearLayout'", LinearLayout.class);
        // This is the last lookup. Once the constructor returns, every bound field is non-null
        // until unbind runs.
        target.mTopicDetailNestedScrollView = Utils.findRequiredViewAsType(source, R.id.topic_detail_nestedScrollView, "field 'mTopicDetailNestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Thrown on a second unbind, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field releases the views, so the activity no longer holds the view tree
        // after unbinding.
        target.mTopicDetailToolbar = null;
        target.mTopicDetailImage = null;
        target.mTopicDetailTime = null;
        target.mTopicDetailName = null;
        target.mTopicDetailContent = null;
        target.mTopicDetailImages = null;
        target.mTopicDetailGood = null;
        target.mTopicDetailComment = null;
        target.mTopicDetailRecyclerView = null;
        target.mTopicDetailHeart = null;
        target.mTopicDetailText = null;
        target.mTopicDetailSend = null;
        target.mTopicDetailHits = null;
        target.mTopicDetailLevel = null;
        target.mTopicDetailLinkImage = null;
        target.mTopicDetailLinkTitle = null;
        target.mTopicDetailLink = null;
        target.mLinearLayout5 = null;
        target.mTopicDetailCommentLinearLayout = null;
        target.mLinearLayout2 = null;
        target.mTopicDetailVoteRecyclerView = null;
        target.mTopicDetailVoteHint = null;
        target.mTopicDetailLinearLayout = null;
        target.mTopicDetailNestedScrollView = null;

        // Clearing target last marks this binder as used.
        this.target = null;
    }
}
