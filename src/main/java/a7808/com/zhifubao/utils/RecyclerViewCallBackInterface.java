/*
 * Callback a list item uses to report a click on a view and its position.
 */
package a7808.com.zhifubao.utils;

import android.view.View;

/**
 * RecyclerView 条目点击回调
 */
public interface RecyclerViewCallBackInterface {
    void onClick(View view, int position);
}
