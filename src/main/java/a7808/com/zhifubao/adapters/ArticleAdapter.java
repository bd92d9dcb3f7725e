/*
 * Shows article summaries in a RecyclerView and opens a detail screen when a row is tapped.
 * onCreateViewHolder inflates item_article and wraps it in a ViewHolderBody, whose ButterKnife
 * binding fills the view fields. onBindViewHolder then copies one DataBean into those fields:
 * title, comment, favorite and hit counts, a relative creation time and a thumbnail. The
 * constructor's list is kept by reference and drives both getItemCount and the click handler,
 * which reads it at the holder's current position.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.ArticleDetailActivity;
import a7808.com.zhifubao.bean.ArticleListBean;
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

import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

/**
 * description:文章列表
 */
public class ArticleAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Kept as passed, not copied, so later changes to this list show up in counts and clicks.
     */
    private List<ArticleListBean.DataBean> mList;

    public ArticleAdapter(Context context, List<ArticleListBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent only supplies layout params and RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_article, parent,false);
        return new ViewHolderBody(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView passes a position in 0..size-1, and getCreateTime is wrapped in new Date,
        // so it is read as milliseconds since the epoch.
        ArticleListBean.DataBean bean = mList.get(position);
        ((ViewHolderBody) holder).mItemArticleTitle.setText(bean.getTitle());
        ((ViewHolderBody) holder).mItemArticleComment.setText("评论:"+bean.getCommentCount());
        ((ViewHolderBody) holder).mItemArticleGood.setText("收藏:"+bean.getFavoriteCount());
        ((ViewHolderBody) holder).mItemArticleHits.setText("阅读:"+bean.getHits());
        ((ViewHolderBody) holder).mItemArticleTime
                .setText(RelativeDateFormat.format(new Date(bean.getCreateTime())));
        // banner_default is shown while the thumbnail loads and again if the load fails.
        Picasso.with(mContext).load(bean.getThumb()).error(R.mipmap.banner_default)
                .placeholder(R.mipmap.banner_default)
                .into(((ViewHolderBody) holder).mItemArticleImage);
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly.
        return mList.size();
    }

    /**
     * An inner, non-static class, so the click handler can reach mContext and mList of the
     * adapter.
     */
    class ViewHolderBody extends RecyclerView.ViewHolder {

        @BindView(R.id.item_article_hits)
        TextView mItemArticleHits;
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

        ViewHolderBody(View view) {
            super(view);
            // Fills the annotated fields from the row view; onBindViewHolder relies on them being
            // set here.
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // 列表正在刷新或移除此行
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                // The id and title of the tapped article are sent to ArticleDetailActivity under
                // the keys "id" and "title".
                intent.putExtra("id", mList.get(getAdapterPosition()).getId());
                intent.putExtra("title", mList.get(getAdapterPosition()).getTitle());
                mContext.startActivity(intent);
            });
        }
    }
}
