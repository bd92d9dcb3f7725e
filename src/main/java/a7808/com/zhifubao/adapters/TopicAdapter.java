/*
 * Shows forum topics in a RecyclerView, one item_topic row per entry of the list given to the
 * constructor. onCreateViewHolder inflates a row, and the ViewHolder binds its views and installs
 * click handlers. Those handlers open the topic detail, the author's page or the external link,
 * reading the entry at the holder's current position. onBindViewHolder fills a recycled holder
 * from one bean: names and counts, avatar, an image grid, a link preview completed asynchronously
 * from the fetched page, and a vote list when it has at least two options. The list is held by
 * reference, so caller changes appear on the next bind or click.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.TopicDetailActivity;
import a7808.com.zhifubao.activities.UserInfoActivity;
import a7808.com.zhifubao.activities.WebActivity;
import a7808.com.zhifubao.bean.TopicListBean;
import a7808.com.zhifubao.bean.VotesBean;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.RecyclerViewCallBackInterface;
import a7808.com.zhifubao.utils.RelativeDateFormat;
import a7808.com.zhifubao.utils.Tools;
import a7808.com.zhifubao.views.GridLayout;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import rx.Subscriber;

/**
 * BBS 视图适配器
 */

public class TopicAdapter extends RecyclerView.Adapter {

    /**
     * Stored as passed, not copied. getItemCount and the click handlers read it live, so it must
     * not be null.
     */
    private List<TopicListBean.DataBean> mList;
    private Context mContext;
    private RecyclerViewCallBackInterface mCallBackInterface;

    public TopicAdapter(Context context, List<TopicListBean.DataBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * 设置 RecyclerView 回调接口
     * @param callBackInterface 回调接口
     */
    public void setCallBackInterface(RecyclerViewCallBackInterface callBackInterface) {
        this.mCallBackInterface = callBackInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holders are reused, so every optional section is set in both branches. Otherwise a row would
     * keep the previous topic's images, link or vote list.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        //获取列表对象
        TopicListBean.DataBean bean = mList.get(position);

        ((ViewHolder) holder).mItemTopicName.setText(bean.getUserName());
        ((ViewHolder) holder).mItemTopicTime.setText(RelativeDateFormat.format(new Date(bean.getCreateTime())));
        ((ViewHolder) holder).mItemTopicContent.setText(bean.getContent());
        ((ViewHolder) holder).mItemTopicGood.setText("收藏:" + bean.getFavoriteCount());
        ((ViewHolder) holder).mItemTopicComment.setText("评论:" + bean.getCommentCount());
        ((ViewHolder) holder).mItemTopicHits.setText("浏览:" + bean.getHits());
        ((ViewHolder) holder).mItemTopicLevel.setImageResource(Tools.getUserLevelImage(bean.getLevel()));
        // getUserFace() is dereferenced without a null check, so the bean must supply at least an
        // empty string. Only a non-empty face URL is loaded; without one, default_avatar shows.
        if (!bean.getUserFace().isEmpty()) {
            // The avatar is decoded at 100x100, and default_avatar shows while loading and on
            // error.
            Picasso.with(mContext).load(bean.getUserFace()).resize(100, 100)
                    .placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(((ViewHolder) holder).mItemTopicImage);
        } else {
            // A reused holder may still have a pending load for the previous topic's avatar.
            // Cancelling it stops that load from later overwriting the default image.
            Picasso.with(mContext).cancelRequest(((ViewHolder) holder).mItemTopicImage);
            ((ViewHolder) holder).mItemTopicImage.setImageResource(R.mipmap.default_avatar);
        }
        /**
         * 加载附件图片
         */
        if (bean.getImgPathList() != null && (bean.getImgPathList().size() > 0)) {
            ((ViewHolder) holder).mItemTopicImages.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mItemTopicImages.setIsShowAll(false);
            ((ViewHolder) holder).mItemTopicImages.setSpacing(4);
            ((ViewHolder) holder).mItemTopicImages.setUrlList(bean.getImgPathList());
        } else {
            ((ViewHolder) holder).mItemTopicImages.setVisibility(View.GONE);
        }
        /**
         * 加载外连接
         */
        if (bean.getLink() != null && !bean.getLink().isEmpty()) { //加载外连接
            ((ViewHolder) holder).mItemTopicLink.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mItemTopicLinkTitle.setText(bean.getLink());
            ((ViewHolder) holder).mItemTopicLink.setTag(bean);
            ((ViewHolder) holder).mItemTopicLinkImage.setImageResource(R.mipmap.banner_default);
            //异步解析URL获取标题和图片
            Request<String> request = NoHttp.createStringRequest(bean.getLink());
            // The raw URL and banner_default are shown first. This request fetches the page and
            // replaces them when it arrives, unless the holder has since been bound to another
            // topic. onError is empty, so a failed fetch keeps the URL text and default image.
            RxNoHttp.request(mContext, request, new Subscriber<Response<String>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Response<String> stringResponse) {
                    // The check compares the tag by identity with the bean captured for this bind.
                    // For example, if the row is rebound to topic B before topic A's page arrives,
                    // the tag is B and A's response is dropped.
                    if (((ViewHolder) holder).mItemTopicLink.getTag() != bean) {
                        return;
                    }
                    // The link is passed as base URI so that absUrl below can resolve relative
                    // image paths.
                    Document doc = Jsoup.parse(stringResponse.get(), bean.getLink());
                    // title() yields an empty string when the page has no title, in which case the
                    // URL text stays.
                    String webTitle = doc.title();
                    if (!webTitle.equals("")) {
                        ((ViewHolder) holder).mItemTopicLinkTitle.setText(webTitle);
                    }

                    Elements imgs = doc.getElementsByTag("img");
                    // Only the first img in document order is used, with its src attribute resolved
                    // against the link. Without a src it shows no image.
                    if (!imgs.isEmpty() && !imgs.get(0).absUrl("src").isEmpty()) {
                        Picasso.with(mContext).load(imgs.get(0).absUrl("src")).resize(100, 100)
                                .placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(((ViewHolder) holder).mItemTopicLinkImage);

                    }
                }
            });
        } else {
            ((ViewHolder) holder).mItemTopicLink.setVisibility(View.GONE);
        }
        /**
         * 加载投票
         */
        if (bean.getVotes() != null && (bean.getVotes().getOptionList().size() >= 2)) { //投票选项至少2个则显示投票
            ((ViewHolder) holder).mItemTopicVoteRecyclerView.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mItemIopicVoteHint.setVisibility(View.VISIBLE);
            // A new layout manager and a new VoteAdapter are created on every bind that shows a
            // vote.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            ((ViewHolder) holder).mItemTopicVoteRecyclerView.setLayoutManager(linearLayoutManager);
            // maxCount is the sum of all option counts, not the largest one. For example, counts
            // 3, 5 and 2 give 10, which is passed to VoteAdapter.
            int maxCount = 0;
            for (VotesBean.OptionListBean optionListBean : bean.getVotes().getOptionList()) {
                maxCount += optionListBean.getCount();
            }
            // Any nonzero isVotes value counts as already voted.
            boolean isCheck = bean.getVotes().getIsVotes() != 0;
            VoteAdapter voteAdapter = new VoteAdapter(mContext, bean.getVotes().getOptionList(), maxCount, isCheck, bean.getVotes().getId(), bean.getUserId());
            ((ViewHolder) holder).mItemTopicVoteRecyclerView.setAdapter(voteAdapter);
        } else {
            ((ViewHolder) holder).mItemTopicVoteRecyclerView.setVisibility(View.GONE);
            ((ViewHolder) holder).mItemIopicVoteHint.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the live list. After changing the list, the caller must notify the
        // adapter so that positions stay consistent.
        return mList.size();
    }

    /**
     * The holder is an inner class, so its click handlers reach the adapter's mContext and mList
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_topic_image)
        CircleImageView mItemTopicImage;
        @BindView(R.id.item_topic_content)
        TextView mItemTopicContent;
        @BindView(R.id.item_topic_link_image)
        ImageView mItemTopicLinkImage;
        @BindView(R.id.item_topic_link_title)
        TextView mItemTopicLinkTitle;
        @BindView(R.id.item_topic_link)
        LinearLayout mItemTopicLink;
        @BindView(R.id.item_topic_images)
        GridLayout mItemTopicImages;
        @BindView(R.id.item_topic_hits)
        TextView mItemTopicHits;
        @BindView(R.id.item_topic_comment)
        TextView mItemTopicComment;
        @BindView(R.id.item_topic_good)
        TextView mItemTopicGood;
        @BindView(R.id.item_topic_name)
        TextView mItemTopicName;
        @BindView(R.id.item_topic_level)
        ImageView mItemTopicLevel;
        @BindView(R.id.linearLayout6)
        LinearLayout mLinearLayout6;
        @BindView(R.id.item_topic_time)
        TextView mItemTopicTime;
        @BindView(R.id.item_topic_vote_recyclerView)
        RecyclerView mItemTopicVoteRecyclerView;
        @BindView(R.id.item_topic_vote_hint)
        TextView mItemIopicVoteHint;

        ViewHolder(View view) {
            super(view);
            // Binding must come first: mItemTopicImage and mItemTopicLink are null until
            // ButterKnife fills them, and the listeners below use them.
            ButterKnife.bind(this, view);
            //查看详情
            view.setOnClickListener(v -> {
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // 列表正在刷新或移除此行
                        Intent intent = new Intent(mContext, TopicDetailActivity.class);
                        // The entry is looked up at click time by current position, not captured
                        // at bind, so it follows items that have moved. The extra "id" carries the
                        // topic's id.
                        intent.putExtra("id", mList.get(getAdapterPosition()).getId());
                        mContext.startActivity(intent);
                    }
            );
            //查看用户
            mItemTopicImage.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // 列表正在刷新或移除此行
                int id = mList.get(getAdapterPosition()).getUserId();
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            });
            //打开连接
            mItemTopicLink.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // 列表正在刷新或移除此行
                // The link row is visible only when the link is non-empty, so a click here
                // normally has a URL to pass.
                String url = mList.get(getAdapterPosition()).getLink();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", url);
                // The web page is always titled with this fixed label, not the fetched page title.
                intent.putExtra("title", "链接");
                mContext.startActivity(intent);
            });
        }
    }
}
