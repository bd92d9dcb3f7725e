/*
 * Lists the options of one vote and lets a signed-in user cast a single vote by tapping a row.
 * Before voting every bar is drawn full with no percentage; once mIsCheck is true each bar and
 * label show that option's count as a share of mMaxCount. A tap posts the vote through RxNoHttp,
 * and on a success code the reply handler marks the vote cast, adds one to both the total and the
 * chosen option, and redraws all rows so the percentages appear. A tap with no cached user opens
 * LoginActivity instead.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.LoginActivity;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.bean.VotesBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.ConstUtils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import rx.Subscriber;

public class VoteAdapter extends RecyclerView.Adapter {
    private List<VotesBean.OptionListBean> mList;
    private Context mContext;
    /**
     * Set by the constructor and turned true here only after a successful reply; while true, taps
     * just show a repeat-vote message.
     */
    private boolean mIsCheck; //是否已经投过票
    private int mVotesId; //当前投票ID
    /**
     * Total votes across all options, the denominator of every percentage; it is raised by one
     * together with the chosen option's count so shares stay consistent after voting.
     */
    private int mMaxCount; //用来确定百分比
    private int mUserId; //当前用户ID

    public VoteAdapter(Context context, List<VotesBean.OptionListBean> list, int maxCount, boolean isCheck, int votesId, int userId) {
        mList = list;
        mContext = context;
        mMaxCount = maxCount;
        mIsCheck = isCheck;
        mVotesId = votesId;
        mUserId = userId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vote, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mIsCheck) {
            // A zero total would divide by zero, so the bar is drawn full and no percentage text
            // is set.
            if (mMaxCount > 0) {
                // The share is truncated to a whole percent: 1 vote out of 3 gives 0.333, then 33,
                // so the shown values can add up to less than 100.
                float count = (float) mList.get(position).getCount() / mMaxCount;
                int percentage = (int) (count * 100);
                ((ViewHolder) holder).mItemVoteProgressBar.setProgress(percentage);
                ((ViewHolder) holder).mItemVotePercentage.setText(percentage + "%");
            } else {
                ((ViewHolder) holder).mItemVoteProgressBar.setProgress(100);
            }
        } else {
            ((ViewHolder) holder).mItemVoteProgressBar.setProgress(100);
        }
        ((ViewHolder) holder).mItemVoteTitle.setText(mList.get(position).getText());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_vote_progressBar)
        RoundCornerProgressBar mItemVoteProgressBar;
        @BindView(R.id.item_vote_check)
        ImageView mItemVoteCheck;
        @BindView(R.id.item_vote_percentage)
        TextView mItemVotePercentage;
        @BindView(R.id.item_vote_title)
        TextView mItemVoteTitle;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                if (mIsCheck) {
                    Toast.makeText(mContext, "请勿重复投票", Toast.LENGTH_SHORT).show();
                } else {
                    // Login state comes from the ACache entry under USER_BEAN; null there means
                    // nobody is signed in.
                    UserBean userBean = (UserBean) ACache.get(mContext).getAsObject(ConstUtils.Key.USER_BEAN);
                    if (userBean == null) {
                        Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // The option object is captured at tap time and updated in place by the
                        // reply handler, so its new count is seen through the shared list.
                        VotesBean.OptionListBean option = mList.get(getAdapterPosition());
                        // The request carries the user's token, the tapped option's id, this
                        // vote's id and the user id given to the constructor.
                        Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_POST_VOTES_RECORD, ReplyBean.class);
                        request.add("userToken", userBean.getData().getToken())
                                .add("optionId", option.getId())
                                .add("votesId", mVotesId)
                                .add("userId", mUserId);
                        RxNoHttp.request(mContext, request, new Subscriber<Response<ReplyBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Response<ReplyBean> replyBeanResponse) {
                                ReplyBean bean = replyBeanResponse.get();
                                // Only a code equal to REPLY_OK counts the vote; any other code
                                // leaves all state unchanged and shows the server's message.
                                if (bean.getCode() == ConstUtils.REPLY_OK) {
                                    mIsCheck = true;
                                    ++mMaxCount;
                                    option.setCount(option.getCount() + 1);
                                    // Every row is redrawn, not just the tapped one, because the
                                    // new mIsCheck and mMaxCount change each row's bar and
                                    // percentage.
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
