/*
 * Shows notifications in a RecyclerView, one row per list entry, with no header offset. Each row's
 * icon and background are chosen from the notification type, and a click on the row is routed by
 * the same type. Web entries open WebActivity, topic and article entries open their detail screens
 * using the entry's data as an integer id, and app-update entries go to the callback set through
 * setCallBackInterface. The list is held by reference, so the caller must notify the adapter after
 * changing it.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.ArticleDetailActivity;
import a7808.com.zhifubao.activities.TopicDetailActivity;
import a7808.com.zhifubao.activities.WebActivity;
import a7808.com.zhifubao.app.MessageReceiver;
import a7808.com.zhifubao.bean.NotificationBean;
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

import java.util.Date;
import java.util.List;

/**
 * 消息适配器
 */

public class MessageAdapter extends RecyclerView.Adapter {
    private List<NotificationBean.DataBean> mList;
    private Context mContext;
    /**
     * Optional; only app-update clicks use it, and they do nothing while it is null.
     */
    private RecyclerViewCallBackInterface mCallBackInterface;

    public MessageAdapter(Context context, List<NotificationBean.DataBean> list) {
        mList = list;
        mContext = context;
    }

    public void setCallBackInterface(RecyclerViewCallBackInterface callBackInterface) {
        mCallBackInterface = callBackInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A single row layout serves every notification type; only the icon differs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationBean.DataBean item = mList.get(position);
        ((ViewHolder) holder).mItemMessageTitle.setText(item.getTitle());
        ((ViewHolder) holder).mItemMessageContent.setText(item.getMessage());
        ((ViewHolder) holder).mItemMessageTime.setText(RelativeDateFormat.format(new Date(item.getCreateTime())));
        // Each known type sets both the icon and its coloured circle background. Other types leave
        // the image view as it was from its previous bind, since holders are reused.
        switch (item.getType()) {
            case MessageReceiver.TYPE_MESSAGE:
                ((ViewHolder) holder).mItemMessageImage.setImageResource(R.drawable.ic_notifications);
                ((ViewHolder) holder).mItemMessageImage.setBackgroundResource(R.drawable.bg_circle_red);
                break;
            case MessageReceiver.TYPE_WEB:
                ((ViewHolder) holder).mItemMessageImage.setImageResource(R.drawable.ic_speaker);
                ((ViewHolder) holder).mItemMessageImage.setBackgroundResource(R.drawable.bg_circle_yellow);
                break;
            case MessageReceiver.TYPE_TOPIC:
                ((ViewHolder) holder).mItemMessageImage.setImageResource(R.drawable.ic_topic_white);
                ((ViewHolder) holder).mItemMessageImage.setBackgroundResource(R.drawable.bg_circle_green);
                break;
            case MessageReceiver.TYPE_ARTICLE:
                ((ViewHolder) holder).mItemMessageImage.setImageResource(R.drawable.ic_article_white);
                ((ViewHolder) holder).mItemMessageImage.setBackgroundResource(R.drawable.bg_circle_blue);
                break;
            case MessageReceiver.TYPE_APP_UPDATE:
                ((ViewHolder) holder).mItemMessageImage.setImageResource(R.drawable.ic_get_app);
                ((ViewHolder) holder).mItemMessageImage.setBackgroundResource(R.drawable.bg_circle_cyan_blue);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Positions map directly to list indexes, so position n binds mList.get(n).
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_message_image)
        ImageView mItemMessageImage;
        @BindView(R.id.item_message_title)
        TextView mItemMessageTitle;
        @BindView(R.id.item_message_content)
        TextView mItemMessageContent;
        @BindView(R.id.item_message_time)
        TextView mItemMessageTime;

        /**
         * ButterKnife.bind fills the four view fields before the click listener is set, so the
         * fields are ready by the time any row is bound.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                // Skips clicks while the row is being removed or the list is changing;
                // getAdapterPosition then returns NO_POSITION, which cannot index mList.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // 列表正在刷新或移除此行
                NotificationBean.DataBean bean = mList.get(getAdapterPosition());
                // TYPE_MESSAGE entries, like any unlisted type, fall through to default and do
                // nothing on click.
                switch (bean.getType()) {
                    case MessageReceiver.TYPE_WEB:
                        Intent adIntent = new Intent(mContext, WebActivity.class);
                        // For web entries the data field is the page URL, passed to WebActivity
                        // together with the title.
                        adIntent.putExtra("url", bean.getData());
                        adIntent.putExtra("title", bean.getTitle());
                        mContext.startActivity(adIntent);
                        break;
                    case MessageReceiver.TYPE_TOPIC://话题
                        Intent topicIntent = new Intent(mContext, TopicDetailActivity.class);
                        // The data is converted with Integer.valueOf and passed as the topic id;
                        // no title is sent, unlike the article case below.
                        topicIntent.putExtra("id", Integer.valueOf(bean.getData()));
                        mContext.startActivity(topicIntent);
                        break;
                    case MessageReceiver.TYPE_ARTICLE://文章
                        Intent articleIntent = new Intent(mContext, ArticleDetailActivity.class);
                        // Uses the same conversion as for topics, but the title is sent too.
                        articleIntent.putExtra("id", Integer.valueOf(bean.getData()));
                        articleIntent.putExtra("title", bean.getTitle());
                        mContext.startActivity(articleIntent);
                        break;
                    case MessageReceiver.TYPE_APP_UPDATE:
                        if (mCallBackInterface != null) {
                            // The callback receives the clicked row view and its adapter position;
                            // the adapter itself takes no further action for updates.
                            mCallBackInterface.onClick(view, getAdapterPosition());
                        }
                        break;
                    default:
                        break;
                }
            });
        }
    }
}
