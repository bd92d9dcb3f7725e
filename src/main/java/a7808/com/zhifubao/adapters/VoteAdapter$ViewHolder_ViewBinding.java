/*
 * Connects a VoteAdapter.ViewHolder to the four views of a vote option row: the constructor looks
 * each one up by id in the row's root and stores it in the holder, and unbind clears them. It is
 * reached through ButterKnife.bind(this, view) in the holder's constructor. Calling unbind a
 * second time throws, because target is already null by then.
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

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

public class VoteAdapter$ViewHolder_ViewBinding<T extends VoteAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VoteAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if item_vote lacks this id or the view is not a RoundCornerProgressBar, so all four
    // ids must stay in that layout with these view types.
    target.mItemVoteProgressBar = Utils.findRequiredViewAsType(source, R.id.item_vote_progressBar, "field 'mItemVoteProgressBar'", RoundCornerProgressBar.class);
    target.mItemVoteCheck = Utils.findRequiredViewAsType(source, R.id.item_vote_check, "field 'mItemVoteCheck'", ImageView.class);
    target.mItemVotePercentage = Utils.findRequiredViewAsType(source, R.id.item_vote_percentage, "field 'mItemVotePercentage'", TextView.class);
    target.mItemVoteTitle = Utils.findRequiredViewAsType(source, R.id.item_vote_title, "field 'mItemVoteTitle'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemVoteProgressBar = null;
    target.mItemVoteCheck = null;
    target.mItemVotePercentage = null;
    target.mItemVoteTitle = null;

    this.target = null;
  }
}
