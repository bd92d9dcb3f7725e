/*
 * Assigns the fragment's two bound view fields from views found by id in the inflated layout, and
 * clears them again on unbind. The constructor fails if a view with the expected id and type is
 * missing. unbind nulls both fields and the stored target, so calling it a second time throws
 * IllegalStateException.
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

public class MyFavoritesTopicListFragment_ViewBinding<T extends MyFavoritesTopicListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyFavoritesTopicListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMyFavoritesTopicListRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_favorites_topic_list_recyclerView, "field 'mMyFavoritesTopicListRecyclerView'", RecyclerView.class);
    target.mMyFavoritesTopicListSwipe = Utils.findRequiredViewAsType(source, R.id.my_favorites_topic_list_swipe, "field 'mMyFavoritesTopicListSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyFavoritesTopicListRecyclerView = null;
    target.mMyFavoritesTopicListSwipe = null;

    this.target = null;
  }
}
