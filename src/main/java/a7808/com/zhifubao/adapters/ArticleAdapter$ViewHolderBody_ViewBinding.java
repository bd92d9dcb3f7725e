/*
 * Connects the six views of an article list row to the fields of an ArticleAdapter.ViewHolderBody,
 * and later clears them. The constructor looks up each view by id inside the row's source view
 * through ButterKnife's Utils.findRequiredViewAsType, which fails if the view is missing or of
 * another type. unbind nulls those same fields and drops the target.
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

public class ArticleAdapter$ViewHolderBody_ViewBinding<T extends ArticleAdapter.ViewHolderBody> implements Unbinder {
  /**
   * Holds the holder until unbind runs; null marks bindings that have already been cleared.
   */
  protected T target;

  @UiThread
  public ArticleAdapter$ViewHolderBody_ViewBinding(T target, View source) {
    this.target = target;

    target.mItemArticleImage = Utils.findRequiredViewAsType(source, R.id.item_article_image, "field 'mItemArticleImage'", ImageView.class);
    target.mItemArticleTitle = Utils.findRequiredViewAsType(source, R.id.item_article_title, "field 'mItemArticleTitle'", TextView.class);
    target.mItemArticleGood = Utils.findRequiredViewAsType(source, R.id.item_article_good, "field 'mItemArticleGood'", TextView.class);
    target.mItemArticleComment = Utils.findRequiredViewAsType(source, R.id.item_article_comment, "field 'mItemArticleComment'", TextView.class);
    target.mItemArticleTime = Utils.findRequiredViewAsType(source, R.id.item_article_time, "field 'mItemArticleTime'", TextView.class);
    target.mItemArticleHits = Utils.findRequiredViewAsType(source, R.id.item_article_hits, "field 'mItemArticleHits'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemArticleImage = null;
    target.mItemArticleTitle = null;
    target.mItemArticleGood = null;
    target.mItemArticleComment = null;
    target.mItemArticleTime = null;
    target.mItemArticleHits = null;

    // Dropping the target makes any later unbind call fail at the check above.
    this.target = null;
  }
}
