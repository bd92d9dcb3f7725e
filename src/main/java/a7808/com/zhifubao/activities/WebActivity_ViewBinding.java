/*
 * Binds WebActivity's progress bar, toolbar and WebView, then on unbind drops the activity's
 * references to all three.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressBar, "field 'mWebProgressBar'", ProgressBar.class);
    target.mWebToolbar = Utils.findRequiredViewAsType(source, R.id.web_toolbar, "field 'mWebToolbar'", Toolbar.class);
    // Found as a WebView, so the layout's web_webView must be one; the error message names
    // mWebWebView.
    target.mWebWebView = Utils.findRequiredViewAsType(source, R.id.web_webView, "field 'mWebWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebProgressBar = null;
    target.mWebToolbar = null;
    target.mWebWebView = null;

    // After this the binding holds no activity, and calling unbind again throws.
    this.target = null;
  }
}
