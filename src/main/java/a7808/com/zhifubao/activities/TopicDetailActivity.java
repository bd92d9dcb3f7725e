/*
 * Shows one topic, fetched by the integer id in the launching intent: its author, text, images, an
 * optional link preview, an optional vote and a paged comment list. Users can favorite the topic,
 * post comments and delete their own comments. init wires the listeners and fires two independent
 * requests. getTopicDetail stores its reply in mTopicDetailBean, which favorite later reads to
 * decide between adding and removing, and renders it through renderTopicDetail. getTopicComment
 * appends pages to mList, the list shared with TopicCommentAdapter. After a favorite toggle, a new
 * comment or a deletion, the detail is fetched again, and for comments the list is cleared and
 * reloaded from endId 0.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.adapters.TopicCommentAdapter;
import a7808.com.zhifubao.adapters.VoteAdapter;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.bean.TopicCommentListBean;
import a7808.com.zhifubao.bean.TopicDetailBean;
import a7808.com.zhifubao.bean.VotesBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.DensityUtil;
import a7808.com.zhifubao.utils.L;
import a7808.com.zhifubao.utils.RelativeDateFormat;
import a7808.com.zhifubao.utils.Tools;
import a7808.com.zhifubao.views.GridLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.ui.widget.HorizontalDividerItemDecoration;

import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import rx.Subscriber;

public class TopicDetailActivity extends BaseActivity {

    @BindView(R.id.topic_detail_toolbar)
    Toolbar mTopicDetailToolbar;
    @BindView(R.id.topic_detail_image)
    CircleImageView mTopicDetailImage;
    @BindView(R.id.topic_detail_name)
    TextView mTopicDetailName;
    @BindView(R.id.topic_detail_time)
    TextView mTopicDetailTime;
    @BindView(R.id.topic_detail_linearLayout)
    LinearLayout mTopicDetailLinearLayout;
    @BindView(R.id.topic_detail_content)
    TextView mTopicDetailContent;
    @BindView(R.id.topic_detail_images)
    GridLayout mTopicDetailImages;
    @BindView(R.id.topic_detail_level)
    ImageView mTopicDetailLevel;
    @BindView(R.id.linearLayout5)
    LinearLayout mLinearLayout5;
    @BindView(R.id.topic_detail_vote_recyclerView)
    RecyclerView mTopicDetailVoteRecyclerView;
    @BindView(R.id.topic_detail_good)
    TextView mTopicDetailGood;
    @BindView(R.id.topic_detail_comment)
    TextView mTopicDetailComment;
    @BindView(R.id.topic_detail_hits)
    TextView mTopicDetailHits;
    @BindView(R.id.topic_detail_recyclerView)
    RecyclerView mTopicDetailRecyclerView;
    @BindView(R.id.topic_detail_heart)
    ImageView mTopicDetailHeart;
    @BindView(R.id.topic_detail_text)
    EditText mTopicDetailText;
    @BindView(R.id.topic_detail_send)
    ImageView mTopicDetailSend;
    @BindView(R.id.topic_detail_comment_linearLayout)
    LinearLayout mTopicDetailCommentLinearLayout;
    @BindView(R.id.linearLayout2)
    LinearLayout mLinearLayout2;
    @BindView(R.id.topic_detail_nestedScrollView)
    NestedScrollView mTopicDetailNestedScrollView;
    @BindView(R.id.topic_detail_vote_hint)
    TextView mTopicDetailVoteHint;
    @BindView(R.id.topic_detail_link)
    LinearLayout mTopicDetailLink;
    @BindView(R.id.topic_detail_link_image)
    ImageView mTopicDetailLinkImage;
    @BindView(R.id.topic_detail_link_title)
    TextView mTopicDetailLinkTitle;

    /**
     * Read from the intent extra "id" and defaults to 0 when the extra is absent; every request in
     * this class targets this id.
     */
    private int mTopicId;
    private TopicCommentAdapter mCommentAdapter;
    /**
     * Owned here but handed by reference to TopicCommentAdapter, so every addAll or clear must be
     * followed by notifyDataSetChanged for the adapter to see it.
     */
    private List<TopicCommentListBean.DataBean> mList;
    /**
     * Null until the first detail reply arrives. It is replaced by every reply, even one whose
     * code is not REPLY_OK, which is why favorite checks both the bean and its data.
     */
    private TopicDetailBean mTopicDetailBean;
    /**
     * Written on every scroll in onScrolled and read only when scrolling settles to idle.
     */
    private int lastVisibleItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        init();
    }

    /**
     * ButterKnife.bind in onCreate must run before this, because every view used here is a bound
     * field. setSupportActionBar must also precede getSupportActionBar, which would otherwise
     * return null.
     */
    private void init() {
        setSupportActionBar(mTopicDetailToolbar);
        getSupportActionBar().setTitle("话题详情");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra yields 0, and the detail and comment requests are still sent with that
        // id.
        mTopicId = getIntent().getIntExtra("id", 0);

        getTopicDetail(mTopicId);
        mTopicDetailSend.setOnClickListener(view -> {
            sendComment();

        });
        // Only the IME send action triggers posting. Returning false leaves the event unconsumed,
        // so the editor's default handling still runs.
        mTopicDetailText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment();
            }
            return false;
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mTopicDetailRecyclerView.setLayoutManager(linearLayoutManager);
        mTopicDetailRecyclerView.setHasFixedSize(true);
        mList = new ArrayList<>();
        mCommentAdapter = new TopicCommentAdapter(mContext, mList);
        // Own comments can be deleted, others are answered with an @mention
        mCommentAdapter.setCallBackInterface((view, position) -> {
            // Taps on comments are ignored entirely while no user is logged in.
            if (mUserBean == null)
                return;
            // The comment's author id is compared with the logged-in user's id to choose between
            // deleting and mentioning.
            if (mList.get(position).getUserId() == mUserBean.getData().getId()) {
                deleteTopicComment(mList.get(position).getId());
            } else {

                mTopicDetailText.setText("@" + mList.get(position).getUserName() + " ");
            }

        });
        // Draws a 1-pixel divider between comments, with a 56 dp margin converted to pixels by
        // DensityUtil.dip2px.
        mTopicDetailRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(1)
                .margin(DensityUtil.dip2px(mContext, 56), 0)
                .build());
        mTopicDetailRecyclerView.setAdapter(mCommentAdapter);

        // Load the next page of comments once the last one is visible
        mTopicDetailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires once scrolling stops with the last adapter position visible. For example,
                // with 20 items, lastVisibleItem 19 gives 19 + 1 == 20 and the next page is
                // requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mCommentAdapter.getItemCount()) {
                    // The id of the last loaded comment is sent as the paging cursor. With a
                    // single comment loaded, endId is 0 and nothing is requested; with an empty
                    // list it is -1 and nothing is requested either.
                    int endId = mList.size() - 1;
                    if (endId > 0)
                        getTopicComment(mTopicId, mList.get(endId).getId());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // Requests the first page; endId 0 means no cursor yet.
        getTopicComment(mTopicId, 0);
        mTopicDetailHeart.setOnClickListener(view -> {
            favorite();
        });
    }

    /**
     * Three outcomes: with no user, only a toast is shown; before the detail has loaded, nothing
     * happens; otherwise the last fetched isFavorite flag picks the delete or add endpoint. Both
     * branches send the same token, type and favoriteId parameters.
     */
    private void favorite() {
        if (mUserBean == null)
            toast("您还没有登录!请先登录!");
        else if (mTopicDetailBean == null || mTopicDetailBean.getData() == null)
            return;
        else if (mTopicDetailBean.getData().isFavorite()) {
            Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_DELETE_USER_FAVORITE, ReplyBean.class);
            request.add("userToken", mUserBean.getData().getToken())
                    .add("type", "T")
                    .add("favoriteId", mTopicId);
            // The icon set in onNext is provisional. onCompleted and onError both refetch the
            // detail, and renderTopicDetail then resets the heart and the favorite count from the
            // server reply.
            RxNoHttp.request(mContext, request, new Subscriber<Response<ReplyBean>>() {
                @Override
                public void onCompleted() {
                    getTopicDetail(mTopicId);

                }

                @Override
                public void onError(Throwable e) {
                    getTopicDetail(mTopicId);

                }

                @Override
                public void onNext(Response<ReplyBean> replyBeanResponse) {
                    ReplyBean bean = replyBeanResponse.get();
                    if (bean.getCode() == ConstUtils.REPLY_OK)
                        mTopicDetailHeart.setImageResource(R.drawable.ic_heart);
                    else
                        toast(bean.getMsg());
                }
            });
        } else {
            // Adding a favorite mirrors the removal branch. Only the endpoint differs, and a
            // successful reply turns the heart red.
            Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_POST_USER_FAVORITE, ReplyBean.class);
            request.add("userToken", mUserBean.getData().getToken())
                    .add("type", "T")
                    .add("favoriteId", mTopicId);

            RxNoHttp.request(mContext, request, new Subscriber<Response<ReplyBean>>() {
                @Override
                public void onCompleted() {
                    getTopicDetail(mTopicId);
                }

                @Override
                public void onError(Throwable e) {
                    getTopicDetail(mTopicId);
                }

                @Override
                public void onNext(Response<ReplyBean> replyBeanResponse) {
                    ReplyBean bean = replyBeanResponse.get();
                    if (bean.getCode() == ConstUtils.REPLY_OK)
                        mTopicDetailHeart.setImageResource(R.drawable.ic_heart_red);
                    else
                        toast(bean.getMsg());
                }
            });
        }
    }

    /**
     * A logged-out user gets a toast and is sent to LoginActivity. Empty text puts an error on the
     * field and sends no request. Text made only of spaces is not empty and is posted.
     */
    private void sendComment() {
        if (mUserBean == null) {
            toast("您还没有登录!请先登录!");
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            String content = mTopicDetailText.getText().toString();
            if (content.isEmpty()) {
                mTopicDetailText.setError("您还没有输入内容!");
            } else {
                // This loading indicator is dismissed by postTopicComment's subscriber in both
                // onCompleted and onError.
                showLoading();
                postTopicComment(mUserBean.getData().getToken(), mTopicId, content);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard after posting, using the HIDE_NOT_ALWAYS flag.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Shows a loading indicator and dismisses it when the request completes or fails. The user
     * token is added only when someone is logged in. Called again after every favorite, post and
     * delete, so the counters and the heart stay in step with the server.
     */
    private void getTopicDetail(int id) {
        showLoading();
        Request<TopicDetailBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_TOPIC_DETAIL, TopicDetailBean.class);
        request.add("id", id);
        if (mUserBean != null)
            request.add("userToken", mUserBean.getData().getToken());
        RxNoHttp.request(mContext, request, new Subscriber<Response<TopicDetailBean>>() {
            @Override
            public void onCompleted() {
                dismissLoading();

            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }

            @Override
            public void onNext(Response<TopicDetailBean> topicDetailBeanResponse) {

                // Assigned before the code check, so a failed reply still replaces the previous
                // bean.
                mTopicDetailBean = topicDetailBeanResponse.get();
                if (mTopicDetailBean.getCode() == ConstUtils.REPLY_OK) {
                    renderTopicDetail(mTopicDetailBean);
                } else {
                    toast(mTopicDetailBean.getMsg());
                }

            }
        });
    }

    /**
     * endId 0 loads the first page; any other value is the id of the last comment already shown.
     * This request shows no loading indicator, and failures are silently ignored.
     */
    private void getTopicComment(int topicId, int endId) {
        Request<TopicCommentListBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_TOPIC_COMMENT_LIST, TopicCommentListBean.class);
        request.add("topicId", topicId)
                .add("endId", endId);
        RxNoHttp.request(mContext, request, new Subscriber<Response<TopicCommentListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Response<TopicCommentListBean> topicCommentListBeanResponse) {
                TopicCommentListBean bean = topicCommentListBeanResponse.get();
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    renderCommentList(bean);
                } else {
                    toast(bean.getMsg());
                }
            }
        });
    }

    /**
     * An empty page leaves the list and the adapter untouched. getData() must not be null, or this
     * throws.
     */
    private void renderCommentList(TopicCommentListBean bean) {
        if (bean.getData().size() > 0) {
            mList.addAll(bean.getData());
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on every successful detail fetch, so it resets all fields and click listeners each
     * time. The lambdas capture this call's bean, so clicks always use the newest reply.
     */
    private void renderTopicDetail(TopicDetailBean bean) {
        mTopicDetailName.setText(bean.getData().getUserName());
        // createTime is used directly as the epoch-millisecond value for Date.
        mTopicDetailTime.setText(RelativeDateFormat.format(new Date(bean.getData().getCreateTime())));
        mTopicDetailContent.setText(bean.getData().getContent());
        mTopicDetailGood.setText("收藏:" + bean.getData().getFavoriteCount());
        mTopicDetailComment.setText("评论:" + bean.getData().getCommentCount());
        mTopicDetailHits.setText("浏览:" + bean.getData().getHits());
        mTopicDetailLevel.setImageResource(Tools.getUserLevelImage(bean.getData().getLevel()));
        // getUserFace() must not be null. When it is empty, the avatar keeps whatever drawable it
        // already shows.
        if (!bean.getData().getUserFace().isEmpty())
            Picasso.with(mContext)
                    .load(bean.getData().getUserFace())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(mTopicDetailImage);
        mTopicDetailImage.setOnClickListener(view -> {
            int id = bean.getData().getUserId();
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            intent.putExtra("id", id);
            mContext.startActivity(intent);
        });
        // The image grid is populated only when there are paths. Without any, it keeps whatever it
        // showed before.
        if (bean.getData().getImgPathList() != null && bean.getData().getImgPathList().size() > 0) {
            mTopicDetailImages.setIsShowAll(false);
            mTopicDetailImages.setSpacing(4);
            mTopicDetailImages.setUrlList(bean.getData().getImgPathList());
        }
        if (bean.getData().isFavorite()) {
            mTopicDetailHeart.setImageResource(R.drawable.ic_heart_red);
        } else {
            mTopicDetailHeart.setImageResource(R.drawable.ic_heart);
        }
        // Tells the adapter who is logged in. It runs on every render, so it picks up a user who
        // logged in after the activity opened.
        if (mUserBean != null) {
            mCommentAdapter.setUserId(mUserBean.getData().getId());
        }
        // Shows the raw link as the title first. The page fetch below may replace it, so a failed
        // fetch still leaves a usable link row.
        if (bean.getData().getLink() != null && !bean.getData().getLink().isEmpty()) {
            mTopicDetailLink.setVisibility(View.VISIBLE);
            mTopicDetailLinkTitle.setText(bean.getData().getLink());
            mTopicDetailLink.setOnClickListener(view -> {
                String url = bean.getData().getLink();
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "链接");
                mContext.startActivity(intent);
            });
            // Fetch the linked page to show its title and first image as a preview
            Request<String> request = NoHttp.createStringRequest(bean.getData().getLink());
            RxNoHttp.request(mContext, request, new Subscriber<Response<String>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Response<String> stringResponse) {
                    // The link is passed as the base URI so that absUrl can resolve relative image
                    // paths against it.
                    Document doc = Jsoup.parse(stringResponse.get(), bean.getData().getLink());
                    String webTitle = doc.title();
                    // When the page has no title, the raw link text set earlier stays visible.
                    if (!webTitle.equals(""))
                        mTopicDetailLinkTitle.setText(webTitle);
                    Elements imgs = doc.getElementsByTag("img");
                    // absUrl returns an empty string when src cannot be made absolute. Only the
                    // first img element is tried, resized to 100 by 100 pixels.
                    if (!imgs.isEmpty() && !imgs.get(0).absUrl("src").isEmpty()) {
                        L.d("加载图标");
                        Picasso.with(mContext)
                                .load(imgs.get(0).absUrl("src"))
                                .resize(100, 100)
                                .placeholder(R.mipmap.banner_default)
                                .error(R.mipmap.banner_default)
                                .into(mTopicDetailLinkImage);
                    }
                }
            });

        }
        // A vote is shown only with at least two options; otherwise both the list and its hint are
        // hidden.
        if (bean.getData().getVotes() != null && bean.getData().getVotes().getOptionList().size() >= 2) {
            mTopicDetailVoteRecyclerView.setVisibility(View.VISIBLE);
            mTopicDetailVoteHint.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mTopicDetailVoteRecyclerView.setLayoutManager(linearLayoutManager);
            // The total of all option counts is handed to VoteAdapter. For example, options
            // counted 3, 5 and 2 give 10.
            int maxCount = 0;
            for (VotesBean.OptionListBean optionListBean : bean.getData().getVotes().getOptionList()) {
                maxCount += optionListBean.getCount();
            }
            boolean isCheck = true;
            // getIsVotes equal to 0 gives false; every other value leaves isCheck true.
            if (bean.getData().getVotes().getIsVotes() == 0) {
                isCheck = false;
            }
            VoteAdapter voteAdapter = new VoteAdapter(mContext,
                    bean.getData().getVotes().getOptionList(),
                    maxCount,
                    isCheck,
                    bean.getData().getVotes().getId(),
                    bean.getData().getUserId()
            );
            mTopicDetailVoteRecyclerView.setAdapter(voteAdapter);
        } else {
            mTopicDetailVoteRecyclerView.setVisibility(View.GONE);
            mTopicDetailVoteHint.setVisibility(View.GONE);
        }
    }


    /**
     * On success, clears the input, refetches the detail so the comment count updates, and reloads
     * the comments from the first page. The clear and notify happen before the new request, so
     * stale rows disappear while the reload is pending.
     */
    private void postTopicComment(String userToken, int topicId, String content) {
        Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_POST_TOPIC_COMMENT, ReplyBean.class);
        request.add("userToken", userToken)
                .add("topicId", topicId)
                .add("content", content);
        RxNoHttp.request(mContext, request, new Subscriber<Response<ReplyBean>>() {
            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }

            @Override
            public void onNext(Response<ReplyBean> replyBeanResponse) {
                ReplyBean bean = replyBeanResponse.get();
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    mTopicDetailText.setText("");
                    getTopicDetail(mTopicId);
                    mList.clear();
                    mCommentAdapter.notifyDataSetChanged();
                    getTopicComment(mTopicId, 0);
                } else
                    toast(bean.getMsg());
            }
        });
    }

    /**
     * Asks for confirmation first; the negative button only closes the dialog. The positive action
     * uses mUserBean without a null check, relying on the caller having already checked it. On
     * success, the list is cleared and reloaded exactly as after posting. Failures are silent.
     */
    private void deleteTopicComment(int id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("删除评论");
        alertDialogBuilder.setMessage("您确定要删除这条评论吗?");
        alertDialogBuilder.setNegativeButton("取消", (dialogInterface, i) -> {

        });
        alertDialogBuilder.setPositiveButton("确定", (dialogInterface, i) -> {
            Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_DELETE_TOPIC_COMMENT, ReplyBean.class);
            request.add("userToken", mUserBean.getData().getToken())
                    .add("id", id);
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
                    if (bean.getCode() == ConstUtils.REPLY_OK) {
                        getTopicDetail(mTopicId);
                        mList.clear();
                        mCommentAdapter.notifyDataSetChanged();
                        getTopicComment(mTopicId, 0);
                    } else
                        toast(bean.getMsg());
                }
            });
        });
        alertDialogBuilder.show();
    }
}
