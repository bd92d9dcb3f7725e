/*
 * Shows the logged-in user's favorites as two swipeable tabs, an article list and a topic list,
 * under a toolbar with a title and an up button. Without a logged-in user it shows a prompt to log
 * in and closes itself.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class MyFavoritesActivity extends BaseActivity {
    @BindView(R.id.my_topic_toolbar)
    Toolbar mMyTopicToolbar;
    @BindView(R.id.my_favorites_tab)
    SmartTabLayout mMyFavoritesTab;
    @BindView(R.id.my_favorites_viewpager)
    ViewPager mMyFavoritesViewpager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Returns before the pager gets its adapter, so neither favorites fragment is created
        // without a user. The article list reads the user's token without a null check.
        if (mUserBean == null) {
            toast("请先登录");
            finish();
            return;
        }
        setSupportActionBar(mMyTopicToolbar);
        // Safe to dereference only because the toolbar was just installed as the action bar on the
        // line above.
        getSupportActionBar().setTitle("我的收藏");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mContext);
        // Tabs appear in the order they are added: articles first, topics second.
        creator.add("资讯", MyFavoritesArticleListFragment.class);
        creator.add("话题", MyFavoritesTopicListFragment.class);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        mMyFavoritesViewpager.setAdapter(adapter);
        // Called after the pager has its adapter, because the tab strip builds its tabs from that
        // adapter's pages.
        mMyFavoritesTab.setViewPager(mMyFavoritesViewpager);
    }
}
