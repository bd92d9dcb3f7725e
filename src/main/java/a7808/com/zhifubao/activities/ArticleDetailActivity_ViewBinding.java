/*
 * Binds the views of ArticleDetailActivity's layout into its fields and clears them again. The
 * constructor looks up each view by id under the given root view, casts it to the field's type and
 * stores it straight into the target's package-visible field; unbind later sets all those fields
 * to null and drops the target. One instance serves one bind and one unbind, in that order, on the
 * UI thread.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * T is bounded by ArticleDetailActivity so the same binding also serves subclasses of that
 * activity, which inherit the bound fields.
 */
public class ArticleDetailActivity_ViewBinding<T extends ArticleDetailActivity> implements Unbinder {
  /**
   * The bound activity; it becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Every lookup is required: if an id is absent under source or the view there has another type,
   * Utils.findRequiredViewAsType throws, and the quoted field name in each call is what that error
   * names, so a layout change fails at bind time rather than as a later null.
   */
  @UiThread
  public ArticleDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mArticleDetailBackdrop = Utils.findRequiredViewAsType(source, R.id.article_detail_backdrop, "field 'mArticleDetailBackdrop'", ImageView.class);
    target.mArticleDetailToolbar = Utils.findRequiredViewAsType(source, R.id.article_detail_toolbar, "field 'mArticleDetailToolbar'", Toolbar.class);
    target.mArticleDetailCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.article_detail_collapsing_toolbar, "field 'mArticleDetailCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mArticleDetailAppbar = Utils.findRequiredViewAsType(source, R.id.article_detail_appbar, "field 'mArticleDetailAppbar'", AppBarLayout.class);
    target.mArticleDetailTime = Utils.findRequiredViewAsType(source, R.id.article_detail_time, "field 'mArticleDetailTime'", TextView.class);
    target.mArticleDetailWebView = Utils.findRequiredViewAsType(source, R.id.article_detail_webView, "field 'mArticleDetailWebView'", WebView.class);
    target.mArticleDetailSource = Utils.findRequiredViewAsType(source, R.id.article_detail_source, "field 'mArticleDetailSource'", TextView.class);
    target.mArticleDetailComment = Utils.findRequiredViewAsType(source, R.id.article_detail_comment, "field 'mArticleDetailComment'", TextView.class);
    target.mArticleDetailGood = Utils.findRequiredViewAsType(source, R.id.article_detail_good, "field 'mArticleDetailGood'", TextView.class);
    target.mArticleDetailHits = Utils.findRequiredViewAsType(source, R.id.article_detail_hits, "field 'mArticleDetailHits'", TextView.class);
    target.mArticleDetailCommentLinearLayout = Utils.findRequiredViewAsType(source, R.id.article_detail_comment_linearLayout, "field 'mArticleDetailCommentLinearLayout'", LinearLayout.class);
    target.mArticleDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.article_detail_recyclerView, "field 'mArticleDetailRecyclerView'", RecyclerView.class);
    target.mArticleDetailNestedScrollView = Utils.findRequiredViewAsType(source, R.id.article_detail_nestedScrollView, "field 'mArticleDetailNestedScrollView'", NestedScrollView.class);
    target.mArticleDetailFab = Utils.findRequiredViewAsType(source, R.id.article_detail_fab, "field 'mArticleDetailFab'", FloatingActionButton.class);
    target.mArticleDetailText = Utils.findRequiredViewAsType(source, R.id.article_detail_text, "field 'mArticleDetailText'", EditText.class);
    target.mArticleDetailSend = Utils.findRequiredViewAsType(source, R.id.article_detail_send, "field 'mArticleDetailSend'", ImageView.class);
    target.mArticleDetailShare = Utils.findRequiredViewAsType(source, R.id.article_detail_share, "field 'mArticleDetailShare'", ImageView.class);
    target.mArticleDetailHeart = Utils.findRequiredViewAsType(source, R.id.article_detail_heart, "field 'mArticleDetailHeart'", ImageView.class);
    // mLinearLayout2 follows the same rule with the id linearLayout2; every field set in this
    // constructor must have a matching null assignment in unbind.
    target.mLinearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'mLinearLayout2'", LinearLayout.class);
    target.mArticleDetailTitle = Utils.findRequiredViewAsType(source, R.id.article_detail_title, "field 'mArticleDetailTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArticleDetailBackdrop = null;
    target.mArticleDetailToolbar = null;
    target.mArticleDetailCollapsingToolbar = null;
    target.mArticleDetailAppbar = null;
    target.mArticleDetailTime = null;
    target.mArticleDetailWebView = null;
    target.mArticleDetailSource = null;
    target.mArticleDetailComment = null;
    target.mArticleDetailGood = null;
    target.mArticleDetailHits = null;
    target.mArticleDetailCommentLinearLayout = null;
    target.mArticleDetailRecyclerView = null;
    target.mArticleDetailNestedScrollView = null;
    target.mArticleDetailFab = null;
    target.mArticleDetailText = null;
    target.mArticleDetailSend = null;
    target.mArticleDetailShare = null;
    target.mArticleDetailHeart = null;
    target.mLinearLayout2 = null;
    target.mArticleDetailTitle = null;

    // Dropping the target last both releases the activity and arms the check above for any repeat
    // call.
    this.target = null;
  }
}
