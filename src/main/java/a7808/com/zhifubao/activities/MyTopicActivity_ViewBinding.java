/*
 * Binds MyTopicActivity's toolbar, RecyclerView and SwipeRefreshLayout fields to the views with
 * matching ids inside the given source view. The constructor does the lookups, and unbind releases
 * them. After unbind the binding is cleared and cannot be used again.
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

public class MyTopicActivity_ViewBinding<T extends MyTopicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyTopicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has the wrong type, so all
    // three fields are non-null once the constructor returns.
    target.mMyTopicToolbar = Utils.findRequiredViewAsType(source, R.id.my_topic_toolbar, "field 'mMyTopicToolbar'", Toolbar.class);
    target.mMyTopicRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_topic_recyclerView, "field 'mMyTopicRecyclerView'", RecyclerView.class);
    target.mMyTopicSwipe = Utils.findRequiredViewAsType(source, R.id.my_topic_swipe, "field 'mMyTopicSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyTopicToolbar = null;
    target.mMyTopicRecyclerView = null;
    target.mMyTopicSwipe = null;

    this.target = null;
  }
}
