/*
 * Image gallery that pages through the URLs passed in the "url" extra, with one ImageFragment per
 * URL. A tab strip sits over the pager, and the "index" extra chooses the first page shown.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ShowImagesActivity extends BaseActivity {
    @BindView(R.id.show_images_viewpager)
    ViewPager mShowImagesViewpager;
    @BindView(R.id.show_images_tab)
    SmartTabLayout mShowImagesTab;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_images);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // getStringArrayExtra returns null when the extra is absent, so callers must always supply
        // "url"; the loop below needs a non-null array.
        String[] urls = getIntent().getStringArrayExtra("url");
        int index = getIntent().getIntExtra("index", 0);
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(mContext);
        for (String url : urls) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // Each URL serves as the tab title and also, under the key "url", as the fragment's
            // argument.
            creator.add(url, ImageFragment.class, bundle);
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        mShowImagesViewpager.setAdapter(adapter);
        // The tab strip is attached after the adapter is set, because it builds its tabs from the
        // pager's adapter.
        mShowImagesTab.setViewPager(mShowImagesViewpager);
        // ViewPager clamps the item to the page range, so an index of 5 with three URLs opens the
        // last page.
        mShowImagesViewpager.setCurrentItem(index);
    }
}
