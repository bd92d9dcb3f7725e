/*
 * Connects TopicListFragment's RecyclerView and SwipeRefreshLayout fields to the views with ids
 * topic_recyclerView and topic_swipe, and nulls them on unbind. Each lookup throws when its view
 * is missing or has a different type.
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

public class TopicListFragment_ViewBinding<T extends TopicListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TopicListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopicRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_recyclerView, "field 'mTopicRecyclerView'", RecyclerView.class);
    target.mTopicSwipe = Utils.findRequiredViewAsType(source, R.id.topic_swipe, "field 'mTopicSwipe'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Clearing target at the end makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopicRecyclerView = null;
    target.mTopicSwipe = null;

    this.target = null;
  }
}
