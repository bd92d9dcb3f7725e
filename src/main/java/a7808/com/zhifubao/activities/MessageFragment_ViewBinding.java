/*
 * Fills in and later clears the three view fields MessageFragment reads, by writing its
 * package-visible fields directly. The constructor finds each id under the inflated source view
 * and casts it to the field's type. A missing view fails there, with the field's name in the
 * error.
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

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMessageRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_recyclerView, "field 'mMessageRecyclerView'", RecyclerView.class);
    target.mMessageSwipe = Utils.findRequiredViewAsType(source, R.id.message_swipe, "field 'mMessageSwipe'", SwipeRefreshLayout.class);
    target.mMessageToolbar = Utils.findRequiredViewAsType(source, R.id.message_toolbar, "field 'mMessageToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMessageRecyclerView = null;
    target.mMessageSwipe = null;
    target.mMessageToolbar = null;

    this.target = null;
  }
}
