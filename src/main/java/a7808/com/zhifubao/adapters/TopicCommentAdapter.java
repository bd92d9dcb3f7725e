/*
 * Fills a RecyclerView with topic comments, one inflated row per list entry, showing author name,
 * relative post time, level badge, avatar and comment text with @-mentions colored. The list is
 * held by reference, so callers that change it must notify the adapter themselves; setUserId is
 * the only method here that refreshes rows. The ViewHolder's click handlers read the enclosing
 * adapter's list, context and callback, sending row taps to the registered callback and avatar
 * taps to UserInfoActivity with the author's user id.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.UserInfoActivity;
import a7808.com.zhifubao.bean.TopicCommentListBean;
import a7808.com.zhifubao.utils.RecyclerViewCallBackInterface;
import a7808.com.zhifubao.utils.RelativeDateFormat;
import a7808.com.zhifubao.utils.Tools;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class TopicCommentAdapter extends RecyclerView.Adapter {
    private List<TopicCommentListBean.DataBean> mList;
    private Context mContext;
    /**
     * Optional; row taps are ignored while it is null.
     */
    private RecyclerViewCallBackInterface mCallBackInterface;
    private int mUserId;

    public TopicCommentAdapter(Context context, List<TopicCommentListBean.DataBean> list) {
        mList = list;
        mContext = context;
    }

    public void setCallBackInterface(RecyclerViewCallBackInterface callBackInterface) {
        mCallBackInterface = callBackInterface;
    }

    public void setUserId(int userId) {
        mUserId = userId;
        // Redraws every row, since the whole data set is marked changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_topic_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicCommentListBean.DataBean bean = mList.get(position);
        ((ViewHolder) holder).mItemTopicCommentName.setText(bean.getUserName());
        ((ViewHolder) holder).mItemTopicCommentTime.setText(RelativeDateFormat.format(new Date(bean.getCreateTime())));
        // The text is split on single spaces and rebuilt as HTML: a token that is @ followed by at
        // least one character is wrapped in a colored font tag and always gets a trailing space,
        // while other tokens are joined with a space except after the last. For "hi @bob ok" this
        // gives "hi ", then the tagged "@bob ", then "ok".
        String[] buffs = bean.getContent().split(" ");
        String content = "";
        for (int i = 0; i < buffs.length; i++) {
            if (buffs[i].matches("^@(.+)")) {
                // htmlEncode escapes characters such as < and & so comment text is shown literally
                // rather than read as tags by Html.fromHtml.
                content += "<font color='#2b80c9'>" + TextUtils.htmlEncode(buffs[i]) + "</font> ";
            } else {
                // A lone @ does not match the mention pattern because nothing follows it, so it
                // stays plain text with an extra space appended.
                if (buffs[i].equals("@")) {
                    buffs[i] += " ";
                }
                content += TextUtils.htmlEncode(buffs[i]) + (i + 1 < buffs.length ? " " : "");
            }
        }
        ((ViewHolder) holder).mItemTopicCommentContent.setText(Html.fromHtml(content));
        ((ViewHolder) holder).mItemTopicCommentLevel.setImageResource(Tools.getUserLevelImage(bean.getLevel()));
        // getUserFace must not be null here; an empty string means the author has no avatar.
        if (!bean.getUserFace().isEmpty()) {
            // Picasso scales the image to 100 by 100 pixels and shows the default avatar while
            // loading and when loading fails.
            Picasso.with(mContext).load(bean.getUserFace())
                    .resize(100, 100)//输出图片大小
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(((ViewHolder) holder).mItemTopicCommentImage);
        } else {
            // Holders are reused, so a load still pending from an earlier row could later
            // overwrite this view; cancelling it keeps the default avatar in place.
            Picasso.with(mContext).cancelRequest(((ViewHolder) holder).mItemTopicCommentImage);
            ((ViewHolder) holder).mItemTopicCommentImage.setImageResource(R.mipmap.default_avatar);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_topic_comment_image)
        CircleImageView mItemTopicCommentImage;
        @BindView(R.id.item_topic_comment_time)
        TextView mItemTopicCommentTime;
        @BindView(R.id.item_topic_comment_name)
        TextView mItemTopicCommentName;
        @BindView(R.id.item_topic_comment_content)
        TextView mItemTopicCommentContent;
        @BindView(R.id.item_topic_comment_level)
        ImageView mItemTopicCommentLevel;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION while the row is being removed or the
                // data refreshed; reading it at click time keeps the index matched to the current
                // list rather than the one at bind time.
                if (mCallBackInterface != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mCallBackInterface.onClick(v, this.getAdapterPosition());
                }
            });
            mItemTopicCommentImage.setOnClickListener(v ->{
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // 列表正在刷新或移除此行
                // The author id comes from the list entry at the clicked position and is passed
                // under the extra key "id".
                int id = mList.get(getAdapterPosition()).getUserId();
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
