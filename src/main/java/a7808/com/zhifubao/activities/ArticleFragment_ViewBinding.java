/*
 * Binds ArticleFragment's RecyclerView, SwipeRefreshLayout and Toolbar fields by id, throwing if
 * any view is missing or of the wrong type, and clears them again in unbind.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ArticleFragment_ViewBinding<T extends ArticleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mArticleRecyclerView = Utils.findRequiredViewAsType(source, R.id.article_recyclerView, "field 'mArticleRecyclerView'", RecyclerView.class);
    target.mArticleSwipe = Utils.findRequiredViewAsType(source, R.id.article_swipe, "field 'mArticleSwipe'", SwipeRefreshLayout.class);
    target.mArticleToolbar = Utils.findRequiredViewAsType(source, R.id.article_toolbar, "field 'mArticleToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mArticleRecyclerView = null;
    target.mArticleSwipe = null;
    target.mArticleToolbar = null;

    // Releasing the fragment last keeps the binding from holding it after its view is gone.
    this.target = null;
  }
}
