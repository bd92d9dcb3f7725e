/*
 * Binds the four views of a message row (icon, title, content and time) into the message holder by
 * id when constructed, and sets them back to null on unbind. The holder reference is dropped at
 * the end of unbind, so the guard at its start makes any later call throw instead of silently
 * doing nothing.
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

public class MessageAdapter$ViewHolder_ViewBinding<T extends MessageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MessageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The string names the field in the error raised when the id is missing or the view has
    // another type.
    target.mItemMessageImage = Utils.findRequiredViewAsType(source, R.id.item_message_image, "field 'mItemMessageImage'", ImageView.class);
    target.mItemMessageTitle = Utils.findRequiredViewAsType(source, R.id.item_message_title, "field 'mItemMessageTitle'", TextView.class);
    target.mItemMessageContent = Utils.findRequiredViewAsType(source, R.id.item_message_content, "field 'mItemMessageContent'", TextView.class);
    target.mItemMessageTime = Utils.findRequiredViewAsType(source, R.id.item_message_time, "field 'mItemMessageTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mItemMessageImage = null;
    target.mItemMessageTitle = null;
    target.mItemMessageContent = null;
    target.mItemMessageTime = null;

    this.target = null;
  }
}
