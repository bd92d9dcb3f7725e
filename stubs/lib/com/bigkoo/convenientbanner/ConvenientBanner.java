// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): own code, written from the
// app's calls. A ViewPager of the pages the holders make, a row of indicator images over its bottom
// and, once started, a turn to the next page at a fixed interval while the banner is attached.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final List<View> mPages = new ArrayList<>();
    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private int[] mIndicatorIds;
    private OnItemClickListener mOnItemClickListener;
    private boolean mTurning;
    private long mTurningTime;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mPages.size() > 1)
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mPages.size());
            postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                int position = mPages.indexOf(object);
                return position < 0 ? POSITION_NONE : position;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicator.setPadding(padding, padding, padding, padding);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Makes one page for each item (createView, then UpdateUI); a later call replaces them all. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        // Every page is made and filled here at once, whereas the library's adapter makes pages as
        // the pager asks for them.
        mPages.clear();
        for (int i = 0; i < datas.size(); i++) {
            Holder<T> holder = holderCreator.createHolder();
            View page = holder.createView(getContext());
            holder.UpdateUI(getContext(), i, datas.get(i));
            final int position = i;
            page.setOnClickListener(v -> {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position);
            });
            mPages.add(page);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        buildIndicator();
        return this;
    }

    /** The images of a page's mark: [0] for the other pages, [1] for the page shown. */
    public ConvenientBanner<T> setPageIndicator(int[] page_indicatorId) {
        mIndicatorIds = page_indicatorId;
        buildIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        int horizontal = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        mIndicator.requestLayout();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * A touch does not pause turning here, unlike the library, which stops turning when a finger
     * goes down and starts again when it lifts.
     */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        mTurning = true;
        mTurningTime = autoTurningTime;
        removeCallbacks(mTurn);
        if (isAttachedToWindow())
            postDelayed(mTurn, autoTurningTime);
        return this;
    }

    public boolean isTurning() {
        return mTurning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            removeCallbacks(mTurn);
            postDelayed(mTurn, mTurningTime);
        }
    }

    // Turning pauses while the banner is off the window and goes on when it comes back.
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        if (mIndicatorIds == null)
            return;
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPages.size(); i++) {
            ImageView mark = new ImageView(getContext());
            mark.setPadding(padding, 0, padding, 0);
            mIndicator.addView(mark);
        }
        showIndicator();
    }

    private void showIndicator() {
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < mIndicator.getChildCount(); i++)
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
    }
}
