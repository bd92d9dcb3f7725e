/*
 * Feeds a RecyclerView with one banner row followed by one row per article. Adapter position 0 is
 * always the banner head, and every later position p shows article p - 1, so item count, binding
 * and click handling all apply the same one-row offset. The banner pages come from a separate list
 * set through setHeadBanner, which rebinds all rows; the head holder's click listener reads that
 * same list by page index. Images for both row kinds load through Picasso, with the default banner
 * image shown while loading and on error.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.ArticleDetailActivity;
import a7808.com.zhifubao.activities.WebActivity;
import a7808.com.zhifubao.bean.ArticleListBean;
import a7808.com.zhifubao.bean.BannerListBean;
import a7808.com.zhifubao.utils.RecyclerViewCallBackInterface;
import a7808.com.zhifubao.utils.RelativeDateFormat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 带轮播图的文章列表适配器
 */

public class BannerArticleAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int HEAD = 1;
    private static final int BODY = 2;
    private Context mContext;
    /**
     * The article list is held by reference, not copied, so changes to it show only after the
     * caller notifies the adapter.
     */
    private List<ArticleListBean.DataBean> mList;
    /**
     * Starts empty so the head row can bind before any banner data arrives; the banner then shows
     * no pages.
     */
    private List<BannerListBean.DataBean> mHeadBanner = new ArrayList<>();
    private RecyclerViewCallBackInterface mCallBackInterface;

    public BannerArticleAdapter(Context context, List<ArticleListBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    public void setCallBackInterface(RecyclerViewCallBackInterface callBackInterface) {
        mCallBackInterface = callBackInterface;
    }

    /**
     * Replaces the list reference rather than copying it; a null list would fail in the for loop
     * when the head row binds.
     */
    public void setHeadBanner(List<BannerListBean.DataBean> banner) {
        mHeadBanner = banner;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // Any type other than HEAD gets the article layout, so only codes from getItemViewType
        // should arrive here.
        if (viewType == HEAD) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_article_head, parent, false);
            holder = new ViewHolderHead(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_article, parent, false);
            holder = new ViewHolderBody(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == BODY) {
            // Undoes the head offset: position 3 shows mList.get(2).
            ArticleListBean.DataBean item = mList.get(position - 1);
            ((ViewHolderBody) holder).mItemArticleTitle.setText(item.getTitle());
            ((ViewHolderBody) holder).mItemArticleComment.setText("评论:" + item.getCommentCount());
            ((ViewHolderBody) holder).mItemArticleGood.setText("收藏:" + item.getFavoriteCount());
            ((ViewHolderBody) holder).mItemArticleHits.setText("阅读:" + item.getHits());
            ((ViewHolderBody) holder).mItemArticleTime.setText(RelativeDateFormat.format(new Date(item.getCreateTime())));
            Picasso.with(mContext)
                    .load(item.getThumb())
                    .error(R.mipmap.banner_default)
                    .placeholder(R.mipmap.banner_default)
                    .into(((ViewHolderBody) holder).mItemArticleImage);
        } else {
            // The banner takes plain image URLs, so each banner bean's image is copied out in list
            // order, which keeps page index i matched to mHeadBanner.get(i) for the click
            // listener.
            List<String> list = new ArrayList<>();
            for (BannerListBean.DataBean dataBean : mHeadBanner) {
                list.add(dataBean.getImage());
            }
            ((ViewHolderHead) holder).mArticleBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                @Override
                public LocalImageHolderView createHolder() {
                    return new LocalImageHolderView();
                }
            }, list);
            // Every rebind of the head resets the pages, but the indicator and the 4000 ms
            // auto-turn are set up only while the banner is not already turning, so repeated binds
            // do not restart the timer.
            if (!((ViewHolderHead) holder).mArticleBanner.isTurning()) {
                ((ViewHolderHead) holder).mArticleBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .startTurning(4000);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the head, whether or not any banners are loaded.
        return position == 0 ? HEAD : BODY;
    }

    @Override
    public int getItemCount() {
        // One more than the article count, for the head; an empty list still yields one row.
        return mList.size() + 1;
    }

    /**
     * Holder for an article row; a click opens the article detail screen with the article's id and
     * title.
     */
    class ViewHolderBody extends RecyclerView.ViewHolder {
        @BindView(R.id.item_article_image)
        ImageView mItemArticleImage;
        @BindView(R.id.item_article_title)
        TextView mItemArticleTitle;
        @BindView(R.id.item_article_good)
        TextView mItemArticleGood;
        @BindView(R.id.item_article_comment)
        TextView mItemArticleComment;
        @BindView(R.id.item_article_time)
        TextView mItemArticleTime;
        @BindView(R.id.item_article_hits)
        TextView mItemArticleHits;

        ViewHolderBody(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                // The position is NO_POSITION while the row is being removed or the list is
                // changing, and reading the list then would use a wrong index.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // 列表正在刷新或移除此行
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                // Uses the same minus-one offset as onBindViewHolder, since position 0 is the
                // head.
                intent.putExtra("id", mList.get(getAdapterPosition() - 1).getId());
                intent.putExtra("title", mList.get(getAdapterPosition() - 1).getTitle());
                mContext.startActivity(intent);
            });
        }
    }

    class ViewHolderHead extends RecyclerView.ViewHolder {
        @BindView(R.id.article_banner)
        ConvenientBanner mArticleBanner;

        ViewHolderHead(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The click position is the banner page index, looked up in the current mHeadBanner;
            // the page opens in WebActivity with the banner's url and title.
            mArticleBanner.setOnItemClickListener(position -> {
                String url = mHeadBanner.get(position).getUrl();
                String title = mHeadBanner.get(position).getTitle();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                mContext.startActivity(intent);
            });
        }
    }

    /**
     * Page view for the banner: createView makes and keeps one ImageView, and UpdateUI loads the
     * page's URL into that kept view, so createView must run first for each instance.
     */
    class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            //设置图片拉伸方式
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Loads with the adapter's context rather than the context parameter, showing the
            // default banner image while loading and on failure.
            Picasso.with(mContext).load(data)
                    .error(R.mipmap.banner_default)
                    .placeholder(R.mipmap.banner_default)
                    .into(imageView);
        }
    }
}
