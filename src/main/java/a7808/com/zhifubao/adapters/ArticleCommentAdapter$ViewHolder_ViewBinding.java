/*
 * Connects the five views of an article comment row to the fields of an
 * ArticleCommentAdapter.ViewHolder, and later clears them. The constructor finds each view by id
 * in the source view with Utils.findRequiredViewAsType, so a missing or mistyped view fails at
 * once. The avatar is typed as a CircleImageView. unbind nulls the same fields and drops the
 * target.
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

public class ArticleCommentAdapter$ViewHolder_ViewBinding<T extends ArticleCommentAdapter.ViewHolder> implements Unbinder {
  /**
   * Holds the holder until unbind runs; null means the bindings are already cleared.
   */
  protected T target;

  @UiThread
  public ArticleCommentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mItemArticleCommentImage = Utils.findRequiredViewAsType(source, R.id.item_article_comment_image, "field 'mItemArticleCommentImage'", CircleImageView.class);
    target.mItemArticleCommentTime = Utils.findRequiredViewAsType(source, R.id.item_article_comment_time, "field 'mItemArticleCommentTime'", TextView.class);
    target.mItemArticleCommentName = Utils.findRequiredViewAsType(source, R.id.item_article_comment_name, "field 'mItemArticleCommentName'", TextView.class);
    target.mItemArticleCommentContent = Utils.findRequiredViewAsType(source, R.id.item_article_comment_content, "field 'mItemArticleCommentContent'", TextView.class);
    target.mItemArticleCommentLevel = Utils.findRequiredViewAsType(source, R.id.item_article_comment_level, "field 'mItemArticleCommentLevel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once; a second call finds a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemArticleCommentImage = null;
    target.mItemArticleCommentTime = null;
    target.mItemArticleCommentName = null;
    target.mItemArticleCommentContent = null;
    target.mItemArticleCommentLevel = null;

    // Clearing the target is what makes the check above fail on a repeated call.
    this.target = null;
  }
}
