/*
 * Shows image URLs as a grid of square cells, three per row, loading each with Picasso and opening
 * ShowImagesActivity at the tapped index. setUrlList builds the child ImageViews, onMeasure sizes
 * every child to one cell and sums the rows, and onLayout places children left to right, row by
 * row, with mSpacing between them. setIsShowAll must be called before setUrlList, because the
 * number of children is decided only when the list is set.
 */
package a7808.com.zhifubao.views;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.ShowImagesActivity;
import a7808.com.zhifubao.utils.DensityUtil;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片: 每行 3 张正方形图片, 点击打开大图浏览
 */
public class GridLayout extends ViewGroup {
    private static final int COLUMNS = 3; //每行图片数
    private static final int MAX_SHORT = 3; //不显示全部时最多显示的图片数
    private List<String> mUrlList = new ArrayList<>();
    private boolean mIsShowAll;
    private int mSpacing; //图片间距, px

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否显示全部图片, 否则只显示前 3 张
     */
    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    /**
     * 图片间距, 单位 dp
     */
    public void setSpacing(float spacing) {
        mSpacing = DensityUtil.dip2px(getContext(), spacing);
        requestLayout();
    }

    /**
     * 设置图片地址并重建图片
     */
    public void setUrlList(List<String> urlList) {
        // The field holds the caller's list itself; clicks read it when they happen and send every
        // URL, including those not shown.
        mUrlList = urlList;
        removeAllViews();
        int count = mIsShowAll ? urlList.size() : Math.min(urlList.size(), MAX_SHORT);
        for (int i = 0; i < count; i++) {
            // Copied to a final local because the click lambda needs an effectively final index.
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), ShowImagesActivity.class);
                intent.putExtra("url", mUrlList.toArray(new String[mUrlList.size()]));
                intent.putExtra("index", index);
                getContext().startActivity(intent);
            });
            addView(imageView);
            Picasso.with(getContext()).load(urlList.get(i)).fit().centerCrop()
                    .placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(imageView);
        }
    }

    private int cellSize(int width) {
        // Width minus padding and the two gaps, split three ways and floored; 330px with no
        // padding and 15px spacing gives (330 - 30) / 3 = 100.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * mSpacing) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as given whatever the spec mode, so the parent must offer a real
        // width for cells to have a size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // Rounds up: four images give two rows, so with 100px cells and 15px spacing the height is
        // 2 * 100 + 15 plus padding.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = getPaddingTop() + getPaddingBottom();
        if (rows > 0) {
            height += rows * cell + (rows - 1) * mSpacing;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child 4 goes to column 4 % 3 = 1 and row 4 / 3 = 1, so with 100px cells and 15px
            // spacing its top-left is 115, 115 past the padding.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mSpacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mSpacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
