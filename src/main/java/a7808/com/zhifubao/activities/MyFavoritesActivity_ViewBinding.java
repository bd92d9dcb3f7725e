/*
 * Fills in and later clears the toolbar, tab strip and pager fields of MyFavoritesActivity,
 * writing the activity's fields directly. Each id is looked up under the source view and cast to
 * its field's type. A missing view fails in the constructor, with the field's name in the message.
 * After unbind the activity holds no references to these views.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MyFavoritesActivity_ViewBinding<T extends MyFavoritesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyFavoritesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMyTopicToolbar = Utils.findRequiredViewAsType(source, R.id.my_topic_toolbar, "field 'mMyTopicToolbar'", Toolbar.class);
    target.mMyFavoritesTab = Utils.findRequiredViewAsType(source, R.id.my_favorites_tab, "field 'mMyFavoritesTab'", SmartTabLayout.class);
    target.mMyFavoritesViewpager = Utils.findRequiredViewAsType(source, R.id.my_favorites_viewpager, "field 'mMyFavoritesViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of silently clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyTopicToolbar = null;
    target.mMyFavoritesTab = null;
    target.mMyFavoritesViewpager = null;

    this.target = null;
  }
}
