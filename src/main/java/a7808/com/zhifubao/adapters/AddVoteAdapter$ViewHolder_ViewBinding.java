/*
 * Fills a row holder's EditText from its row view; AddVoteAdapter.ViewHolder's constructor
 * triggers this through ButterKnife.bind(this, view) before adding its watcher.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddVoteAdapter$ViewHolder_ViewBinding<T extends AddVoteAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AddVoteAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the row layout lacks item_add_vote_editText or it is not an EditText, so the
    // watcher is never added to a null field.
    target.mItemAddVoteEditText = Utils.findRequiredViewAsType(source, R.id.item_add_vote_editText, "field 'mItemAddVoteEditText'", EditText.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemAddVoteEditText = null;

    this.target = null;
  }
}
