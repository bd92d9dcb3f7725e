/*
 * Copies seven share-row views from the inflated share layout into ShareDialog's fields, checking
 * each by id and class. unbind nulls those fields and then the target, so it can run only once.
 */
package a7808.com.zhifubao.views;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws, naming the field, if the id is absent under source or the view has the
   * wrong class.
   */
  @UiThread
  public ShareDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mShareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'mShareTitle'", TextView.class);
    target.mShareWx = Utils.findRequiredViewAsType(source, R.id.share_wx, "field 'mShareWx'", LinearLayout.class);
    target.mSharePyq = Utils.findRequiredViewAsType(source, R.id.share_pyq, "field 'mSharePyq'", LinearLayout.class);
    target.mShareQq = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'mShareQq'", LinearLayout.class);
    target.mShareQqkj = Utils.findRequiredViewAsType(source, R.id.share_qqkj, "field 'mShareQqkj'", LinearLayout.class);
    target.mShareQt = Utils.findRequiredViewAsType(source, R.id.share_qt, "field 'mShareQt'", LinearLayout.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share_, "field 'mShare'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException, because target is nulled last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShareTitle = null;
    target.mShareWx = null;
    target.mSharePyq = null;
    target.mShareQq = null;
    target.mShareQqkj = null;
    target.mShareQt = null;
    target.mShare = null;

    this.target = null;
  }
}
