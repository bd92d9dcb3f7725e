/*
 * Connects TopicFragment's four view fields to the views with matching ids in the inflated layout,
 * and clears them again on unbind. The constructor does all lookups at once; unbind nulls every
 * field and the stored target.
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

import com.github.clans.fab.FloatingActionButton;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TopicFragment_ViewBinding<T extends TopicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TopicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and puts
    // the quoted field name into that error.
    target.mTopicTab = Utils.findRequiredViewAsType(source, R.id.topic_tab, "field 'mTopicTab'", SmartTabLayout.class);
    target.mTopicViewpager = Utils.findRequiredViewAsType(source, R.id.topic_viewpager, "field 'mTopicViewpager'", ViewPager.class);
    target.mTopicFab = Utils.findRequiredViewAsType(source, R.id.topic_fab, "field 'mTopicFab'", FloatingActionButton.class);
    target.mTopicToolbar = Utils.findRequiredViewAsType(source, R.id.topic_toolbar, "field 'mTopicToolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopicTab = null;
    target.mTopicViewpager = null;
    target.mTopicFab = null;
    target.mTopicToolbar = null;

    this.target = null;
  }
}
