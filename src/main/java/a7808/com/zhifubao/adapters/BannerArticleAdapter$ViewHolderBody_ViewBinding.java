/*
 * Looks up the six views of an article row inside the row's root view and stores them in the
 * matching fields of the body holder, then clears those fields again on unbind. The constructor
 * does all the lookups at once. Unbind must be called at most once afterwards, because it drops
 * its reference to the holder and a second call throws.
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

public class BannerArticleAdapter$ViewHolderBody_ViewBinding<T extends BannerArticleAdapter.ViewHolderBody> implements Unbinder {
  protected T target;

  @UiThread
  public BannerArticleAdapter$ViewHolderBody_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup must find a view with the given id and type; the quoted field name is used only
    // in the failure message.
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
    // target is set to null at the end of unbind, so this guard is what rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemArticleImage = null;
    target.mItemArticleTitle = null;
    target.mItemArticleGood = null;
    target.mItemArticleComment = null;
    target.mItemArticleTime = null;
    target.mItemArticleHits = null;

    this.target = null;
  }
}
