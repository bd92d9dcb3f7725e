// Stand-in for the BottomBar library (com.roughike.bottombar): own code, written from the app's
// calls. Its tabs are its child views, side by side with equal widths; the selected one is
// setSelected(true), and a change of tab reports the tab's id.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout implements View.OnClickListener {
    private OnTabSelectListener mOnTabSelectListener;
    private View mCurrentTab;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Tabs here are whatever child views are added. The library builds its tabs from an XML tab
     * resource named in the layout.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        child.setOnClickListener(this);
        if (mCurrentTab == null) {
            mCurrentTab = child;
            child.setSelected(true);
        }
    }

    /** Reports the current (at first the first) tab at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
        if (listener != null && mCurrentTab != null)
            listener.onTabSelected(mCurrentTab.getId());
    }

    @Override
    public void onClick(View tab) {
        if (tab == null || tab == mCurrentTab)
            return;
        mCurrentTab = tab;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(getChildAt(i) == tab);
        if (mOnTabSelectListener != null)
            mOnTabSelectListener.onTabSelected(tab.getId());
    }
}
