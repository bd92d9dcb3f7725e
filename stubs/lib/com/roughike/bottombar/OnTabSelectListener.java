// Stand-in for BottomBar's OnTabSelectListener (com.roughike.bottombar): own code, from the app's calls.
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
