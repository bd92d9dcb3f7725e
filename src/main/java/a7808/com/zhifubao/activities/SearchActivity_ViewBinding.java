/*
 * Assigns SearchActivity's text input, submit text and results RecyclerView from the given view
 * tree, and nulls them on unbind.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'mSearchEditText'", EditText.class);
    // Looked up as a TextView, so any TextView subclass, a Button included, also passes the type
    // check.
    target.mSearchSubmit = Utils.findRequiredViewAsType(source, R.id.search_submit, "field 'mSearchSubmit'", TextView.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'mSearchRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be unbound once; target is cleared at the end, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchEditText = null;
    target.mSearchSubmit = null;
    target.mSearchRecyclerView = null;

    this.target = null;
  }
}
