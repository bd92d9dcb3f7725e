/*
 * Finds the banner view in the head row's layout and stores it in the head holder's banner field,
 * then sets that field back to null on unbind. A second unbind throws, because the holder
 * reference is cleared after the first.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class BannerArticleAdapter$ViewHolderHead_ViewBinding<T extends BannerArticleAdapter.ViewHolderHead> implements Unbinder {
  protected T target;

  @UiThread
  public BannerArticleAdapter$ViewHolderHead_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the layout has no view with this id or the view is not a ConvenientBanner.
    target.mArticleBanner = Utils.findRequiredViewAsType(source, R.id.article_banner, "field 'mArticleBanner'", ConvenientBanner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArticleBanner = null;

    this.target = null;
  }
}
