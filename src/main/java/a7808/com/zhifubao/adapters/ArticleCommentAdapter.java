/*
 * Shows article comments in a RecyclerView: commenter name, relative time, level badge, avatar,
 * and content with @mentions colored blue. onBindViewHolder rebuilds the content as HTML on each
 * bind, escaping every space-separated token, and renders it with Html.fromHtml. Row taps go to an
 * optional callback set through setCallBackInterface, and avatar taps open UserInfoActivity with
 * the commenter's user id. Both click handlers read the shared list at the holder's current
 * position when the tap happens.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.UserInfoActivity;
import a7808.com.zhifubao.bean.ArticleCommentListBean;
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

public class ArticleCommentAdapter extends RecyclerView.Adapter {

    private List<ArticleCommentListBean.DataBean> mList;
    private Context mContext;
    /**
     * May stay null; row clicks are then ignored.
     */
    private RecyclerViewCallBackInterface mCallBackInterface;
    private int mUserId;

    public ArticleCommentAdapter(Context context, List<ArticleCommentListBean.DataBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    public void setCallBackInterface(RecyclerViewCallBackInterface callBackInterface) {
        this.mCallBackInterface = callBackInterface;
    }

    public void setUserId(int userId){
        this.mUserId = userId;
        // Stores the id, then rebinds every visible row through notifyDataSetChanged.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView adds the inflated row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_article_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getCreateTime goes into new Date, so it is treated as milliseconds since the epoch.
        ArticleCommentListBean.DataBean dataBean = mList.get(position);
        ((ViewHolder) holder).mItemArticleCommentName.setText(dataBean.getUserName());
        ((ViewHolder) holder).mItemArticleCommentTime.setText(RelativeDateFormat.format(new Date(dataBean.getCreateTime())));
        // Content is split on single spaces and the tokens are joined by one again. For example,
        // "@bob hi" gives ["@bob", "hi"] and then "<font color='#2b80c9'>@bob</font> hi".
        String[] buffs = dataBean.getContent().split(" ");
        // Built up one token at a time by string concatenation.
        String content = "";
        // @mentions are highlighted in blue
        for (int i = 0; i < buffs.length; i++) {
            // matches needs the whole token to be '@' plus at least one more character, so "@bob"
            // matches and a lone "@" falls to the else branch.
            if(buffs[i].matches("^@(.+)")){
                // A mention always gets a trailing space, even when it is the last token.
                content+="<font color='#2b80c9'>"+TextUtils.htmlEncode(buffs[i])+"</font> ";
            }else{
                // A lone "@" gains an extra space, so ["a", "@", "b"] becomes "a @  b", with two
                // spaces after the '@'.
                if(buffs[i].equals("@")){
                    buffs[i]=buffs[i]+" ";
                }
                // htmlEncode escapes markup characters so comment text cannot add tags, and a
                // separator space is added except after the last token.
                content+=TextUtils.htmlEncode(buffs[i])+(i + 1 < buffs.length ? " " : "");
            }
        }
        ((ViewHolder) holder).mItemArticleCommentContent.setText(Html.fromHtml(content));
        ((ViewHolder) holder).mItemArticleCommentLevel.setImageResource(Tools.getUserLevelImage(dataBean.getLevel()));
        // Picasso is only called for a non-empty face URL, and resize(100, 100) decodes the avatar
        // at 100x100 px; without one the row shows the default avatar.
        if (!dataBean.getUserFace().isEmpty()) {
            Picasso.with(mContext).load(dataBean.getUserFace()).resize(100, 100)
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(((ViewHolder) holder).mItemArticleCommentImage);
        } else {
            // Cancels any pending load on this recycled view so an older avatar cannot arrive
            // later and replace the default.
            Picasso.with(mContext).cancelRequest(((ViewHolder) holder).mItemArticleCommentImage);
            ((ViewHolder) holder).mItemArticleCommentImage.setImageResource(R.mipmap.default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly.
        return mList.size();
    }

    /**
     * An inner class, so its handlers can reach mList, mContext and mCallBackInterface.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_article_comment_image)
        CircleImageView mItemArticleCommentImage;
        @BindView(R.id.item_article_comment_name)
        TextView mItemArticleCommentName;
        @BindView(R.id.item_article_comment_time)
        TextView mItemArticleCommentTime;
        @BindView(R.id.item_article_comment_content)
        TextView mItemArticleCommentContent;
        @BindView(R.id.item_article_comment_level)
        ImageView mItemArticleCommentLevel;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields; the avatar listener below needs mItemArticleCommentImage
            // to be set already.
            ButterKnife.bind(this, itemView);
            // A row click reports the holder's current adapter position to the callback, unless the
            // row has none while the list changes.
            itemView.setOnClickListener(v -> {
                if (mCallBackInterface != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mCallBackInterface.onClick(v, getAdapterPosition());
                }
            });
            mItemArticleCommentImage.setOnClickListener(v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // 列表正在刷新或移除此行
                // The user id is read at tap time, so it matches the row's data even after the
                // list has shifted.
                int userId = mList.get(getAdapterPosition()).getUserId();
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("id",userId);
                mContext.startActivity(intent);
            });
        }
    }
}
