/*
 * Builds one page of a large-image viewer: an ImageView made in code and scaled to fit whole
 * inside its bounds, into which Picasso loads the fragment's "url" argument.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 大图浏览的单页, 参数 "url" 为图片地址
 */
public class ImageFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The banner_default image shows while the picture loads and stays in place if the load
        // fails.
        Picasso.with(mContext).load(getArguments().getString("url"))
                .placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(imageView);
        return imageView;
    }
}
