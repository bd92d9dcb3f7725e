/*
 * Fills in and later clears the list and swipe-layout fields of MyFavoritesArticleListFragment by
 * direct field writes. Each id is found under the inflated source view and cast to its type. A
 * missing view fails in the constructor, with the field name in the message. unbind drops both
 * views and the target reference.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyFavoritesArticleListFragment_ViewBinding<T extends MyFavoritesArticleListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyFavoritesArticleListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMyFavoritesArticleListRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_favorites_article_list_recyclerView, "field 'mMyFavoritesArticleListRecyclerView'", RecyclerView.class);
    target.mMyFavoritesArticleListSwipe = Utils.findRequiredViewAsType(source, R.id.my_favorites_article_list_swipe, "field 'mMyFavoritesArticleListSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyFavoritesArticleListRecyclerView = null;
    target.mMyFavoritesArticleListSwipe = null;

    this.target = null;
  }
}
