/*
 * Shows one article, chosen by the integer "id" intent extra, with a collapsing image header, HTML
 * body, counters, a favorite toggle, sharing and a paged comment list with posting and deleting.
 * Every network call goes through RxNoHttp with a Subscriber whose onNext checks the reply code
 * against ConstUtils.REPLY_OK and otherwise toasts the server message. getArticleDetail stores the
 * reply in mArticleDetailBean and renderArticleDetail redraws the header; favorite, comment
 * posting and comment deletion all call it again afterwards so the counters and heart icon follow
 * the server. Comments accumulate in mList, a list shared with ArticleCommentAdapter, and later
 * pages are fetched using the id of the last loaded comment.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.adapters.ArticleCommentAdapter;
import a7808.com.zhifubao.bean.ArticleCommentListBean;
import a7808.com.zhifubao.bean.ArticleDetailBean;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.bean.ShareBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.AppBarStateChangeListener;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.Tools;
import a7808.com.zhifubao.views.ShareDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.ui.widget.HorizontalDividerItemDecoration;

import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ArticleDetailActivity extends BaseActivity {


    @BindView(R.id.article_detail_backdrop)
    ImageView mArticleDetailBackdrop;
    @BindView(R.id.article_detail_toolbar)
    Toolbar mArticleDetailToolbar;
    @BindView(R.id.article_detail_collapsing_toolbar)
    CollapsingToolbarLayout mArticleDetailCollapsingToolbar;
    @BindView(R.id.article_detail_title)
    TextView mArticleDetailTitle;
    @BindView(R.id.article_detail_time)
    TextView mArticleDetailTime;
    @BindView(R.id.article_detail_source)
    TextView mArticleDetailSource;
    @BindView(R.id.article_detail_comment)
    TextView mArticleDetailComment;
    @BindView(R.id.article_detail_hits)
    TextView mArticleDetailHits;
    @BindView(R.id.article_detail_good)
    TextView mArticleDetailGood;
    @BindView(R.id.article_detail_fab)
    FloatingActionButton mArticleDetailFab;
    @BindView(R.id.article_detail_webView)
    WebView mArticleDetailWebView;
    @BindView(R.id.article_detail_appbar)
    AppBarLayout mArticleDetailAppbar;
    @BindView(R.id.article_detail_recyclerView)
    RecyclerView mArticleDetailRecyclerView;
    @BindView(R.id.article_detail_nestedScrollView)
    NestedScrollView mArticleDetailNestedScrollView;
    @BindView(R.id.article_detail_comment_linearLayout)
    LinearLayout mArticleDetailCommentLinearLayout;
    @BindView(R.id.article_detail_text)
    EditText mArticleDetailText;
    @BindView(R.id.article_detail_send)
    ImageView mArticleDetailSend;
    @BindView(R.id.linearLayout2)
    LinearLayout mLinearLayout2;
    @BindView(R.id.article_detail_heart)
    ImageView mArticleDetailHeart;
    @BindView(R.id.article_detail_share)
    ImageView mArticleDetailShare;

    /**
     * Article id from the intent; it stays 0 when the extra is missing, and it is sent with every
     * detail, comment and favorite request.
     */
    private int mId;
    /**
     * Latest detail reply, null until the first onNext; favorite() reads its favorite flag to
     * decide whether to add or remove, so it must be refreshed after each toggle.
     */
    private ArticleDetailBean mArticleDetailBean;
    /**
     * Written by onScrolled and read by onScrollStateChanged to decide when the list has reached
     * its end.
     */
    private int mLastVisibleItem;
    /**
     * Same list instance the adapter displays, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<ArticleCommentListBean.DataBean> mList;
    private ArticleCommentAdapter mCommentAdapter;
    /**
     * Kept so the previous listener can be removed before a new one is attached on each re-render.
     */
    private AppBarStateChangeListener mAppBarListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Builds the toolbar, starts the detail request, wires the comment list and its paging, then
     * requests the first comment page with endId 0.
     */
    private void init() {
        mId = getIntent().getIntExtra("id", 0);
        mArticleDetailToolbar.setTitle("");
        setSupportActionBar(mArticleDetailToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getArticleDetail();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list size itself to its content, since it sits inside a
        // NestedScrollView and the whole page scrolls together.
        linearLayoutManager.setAutoMeasureEnabled(true);
        mArticleDetailRecyclerView.setLayoutManager(linearLayoutManager);
        mArticleDetailRecyclerView.setHasFixedSize(true);
        mList = new ArrayList<>();
        mCommentAdapter = new ArticleCommentAdapter(mContext, mList);
        // Tapping a comment does nothing while logged out; a comment whose user id matches the
        // current user opens the delete dialog, any other fills the input with a mention, e.g.
        // user "Li" gives "@Li ".
        mCommentAdapter.setCallBackInterface((view, p) -> {
            if (mUserBean != null) {
                if (mList.get(p).getUserId() == mUserBean.getData().getId()) {
                    deleteArticleComment(mList.get(p).getId());
                } else {
                    mArticleDetailText.setText("@" + mList.get(p).getUserName() + " ");
                }
            }
        });
        mArticleDetailRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).size(1).build());
        mArticleDetailRecyclerView.setAdapter(mCommentAdapter);
        mArticleDetailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling stops with the adapter's last item visible;
                // e.g. 10 loaded comments and last visible position 9 gives 9 + 1 == 10, so the id
                // of mList.get(9) is sent as endId.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (mLastVisibleItem + 1) == mCommentAdapter.getItemCount()) {
                    int endId = mList.size() - 1;
                    // With exactly one comment loaded endId is 0 and no further page is requested
                    // here.
                    if (endId > 0) {
                        getArticleCommentList(mList.get(endId).getId());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        getArticleCommentList(0);
        mArticleDetailSend.setOnClickListener(view -> sendComment());
        // Returning false leaves the editor action unconsumed, so the default handling still runs
        // after the send.
        mArticleDetailText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment();
            }
            return false;
        });
        mArticleDetailHeart.setOnClickListener(view -> favorite());
    }

    /**
     * Requires a login and a detail reply that loaded with REPLY_OK; otherwise a tap only toasts
     * or does nothing.
     */
    private void favorite() {
        if (mUserBean == null) {
            toast("您还没有登录!请先登录!");
        } else if (mArticleDetailBean != null && mArticleDetailBean.getCode() == ConstUtils.REPLY_OK) {
            showLoading();
            // The server's favorite flag from the last detail load picks removal or addition, so
            // the two branches differ only in endpoint and the icon set on success.
            if ( mArticleDetailBean.getData().isFavorite() ) {
                // 删除收藏
                Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_DELETE_USER_FAVORITE, ReplyBean.class);
                // Type "A" with the article id as favoriteId names the favorite to remove.
                request.add("userToken", mUserBean.getData().getToken()).add("type", "A").add("favoriteId", mId);
                RxNoHttp.request(mContext, request, new Subscriber<Response<ReplyBean>>() {
                    @Override
                    public void onCompleted() {
                        // Re-fetching the detail after success or failure updates
                        // mArticleDetailBean, so the next tap takes the opposite branch, and
                        // refreshes the favorite count shown in the header.
                        getArticleDetail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getArticleDetail();
                    }

                    @Override
                    public void onNext(Response<ReplyBean> replyBeanResponse) {
                        ReplyBean bean = replyBeanResponse.get();
                        if (bean.getCode() == ConstUtils.REPLY_OK) {
                            // Plain heart marks the article as no longer a favorite until the
                            // detail reload redraws it.
                            mArticleDetailHeart.setImageResource(R.drawable.ic_heart);
                        } else {
                            toast(bean.getMsg());
                        }
                    }
                });
            } else {
                // 添加收藏
                Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_POST_USER_FAVORITE, ReplyBean.class);
                request.add("userToken", mUserBean.getData().getToken()).add("type", "A").add("favoriteId", mId);
                RxNoHttp.request(mContext, request, new Subscriber<Response<ReplyBean>>() {
                    @Override
                    public void onCompleted() {
                        getArticleDetail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        getArticleDetail();
                    }

                    @Override
                    public void onNext(Response<ReplyBean> replyBeanResponse) {
                        ReplyBean bean = replyBeanResponse.get();
                        if (bean.getCode() == ConstUtils.REPLY_OK) {
                            // Red heart marks the article as a favorite until the detail reload
                            // redraws it.
                            mArticleDetailHeart.setImageResource(R.drawable.ic_heart_red);
                        } else {
                            toast(bean.getMsg());
                        }
                    }
                });
            }
        }
    }

    /**
     * endId 0 asks for the first page; a comment id asks for the page that follows it; errors are
     * silently ignored.
     */
    private void getArticleCommentList(int endId) {
        Request<ArticleCommentListBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_ARTICLE_COMMENT_LIST, ArticleCommentListBean.class);
        request.add("articleId", mId).add("endId", endId);
        RxNoHttp.request(mContext, request, new Subscriber<Response<ArticleCommentListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Response<ArticleCommentListBean> articleCommentListBeanResponse) {
                ArticleCommentListBean bean = articleCommentListBeanResponse.get();
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    renderArticleCommentList(bean);
                } else {
                    toast(bean.getMsg());
                }
            }
        });
    }

    /**
     * An empty page hides the comment section only when nothing has been loaded yet, so reaching
     * the end of a long list keeps what is shown; a non-empty page is appended.
     */
    private void renderArticleCommentList(ArticleCommentListBean bean) {
        if (bean.getData().size() <= 0) {
            if (mList.isEmpty()) {
                mArticleDetailCommentLinearLayout.setVisibility( View.GONE );
            }
        } else {
            mArticleDetailCommentLinearLayout.setVisibility( View.VISIBLE );
            mList.addAll(bean.getData());
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the user token when logged in, so the reply can carry this user's favorite flag; every
     * reply, even a failed one, replaces mArticleDetailBean.
     */
    private void getArticleDetail() {
        showLoading();
        Request<ArticleDetailBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_ARTICLE_DETAIL, ArticleDetailBean.class);
        request.add("id", mId);
        if (mUserBean != null) {
            request.add("userToken", mUserBean.getData().getToken());
        }
        RxNoHttp.request(mContext, request, new Subscriber<Response<ArticleDetailBean>>() {
            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }

            @Override
            public void onNext(Response<ArticleDetailBean> articleDetailBeanResponse) {
                mArticleDetailBean = articleDetailBeanResponse.get();
                if (mArticleDetailBean.getCode() == ConstUtils.REPLY_OK) {
                    renderArticleDetail(mArticleDetailBean);
                } else {
                    toast(mArticleDetailBean.getMsg());
                }
            }
        });
    }

    /**
     * Logged-out users are sent to LoginActivity; an empty input gets an inline error instead of a
     * request.
     */
    private void sendComment() {
        if (mUserBean == null) {
            toast("您还没有登录!请先登录!");
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            String content = mArticleDetailText.getText().toString();
            if (content.isEmpty()) {
                mArticleDetailText.setError("您还没有输入内容!");
            } else {
                showLoading();
                postArticleComment(mUserBean.getData().getToken(), mId, content);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard, which closes it after the user has been typing.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * On success the input is cleared, the detail is reloaded for the new comment count, and the
     * list is emptied before page 0 is requested again, since renderArticleCommentList appends and
     * would otherwise duplicate comments.
     */
    private void postArticleComment(String userToken, int articleId, String content) {
        Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_POST_ARTICLE_COMMENT, ReplyBean.class);
        request.add("userToken", userToken).add("articleId", articleId).add("content", content);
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
                    mArticleDetailText.setText("");
                    getArticleDetail();
                    mList.clear();
                    mCommentAdapter.notifyDataSetChanged();
                    getArticleCommentList(0);
                } else {
                    toast(bean.getMsg());
                }
            }
        });
    }

    /**
     * Asks for confirmation first; the request is only sent from the positive button, and
     * mUserBean is non-null here because the adapter callback only calls this for the logged-in
     * user's own comments.
     */
    private void deleteArticleComment(int id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // 设置对话框的标题
        alertDialogBuilder.setTitle("删除评论");
        // 设置对话框的消息信息
        alertDialogBuilder.setMessage("您确定要删除这条评论吗?");
        // 设置点击的事件
        alertDialogBuilder.setNegativeButton("取消", (di, i)-> {

        });
        alertDialogBuilder.setPositiveButton("确定", (di, i)-> {
            Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_DELETE_ARTICLE_COMMENT, ReplyBean.class);
            request.add("userToken", mUserBean.getData().getToken()).add("id", id);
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
                        // Same refresh order as after posting: detail for the counts, then clear
                        // and refetch the first page so the deleted comment is no longer shown.
                        getArticleDetail();
                        mList.clear();
                        mCommentAdapter.notifyDataSetChanged();
                        getArticleCommentList(0);
                    } else {
                        toast(bean.getMsg());
                    }
                }
            });
        });
        // 显示对话框
        alertDialogBuilder.show();
    }

    /**
     * Runs after every successful detail load, including reloads triggered by favorites and
     * comments, so everything it sets must be safe to repeat.
     */
    private void renderArticleDetail(ArticleDetailBean bean) {
        Picasso.with(mContext).load(bean.getData().getThumb())
                .placeholder(R.mipmap.banner_default).error(R.mipmap.banner_default).into(mArticleDetailBackdrop);
        mArticleDetailAppbar.removeOnOffsetChangedListener(mAppBarListener); // 重新加载时换掉上一次的监听
        // The new listener captures this bean, so the collapsed title always shows the latest
        // reply's title; the toolbar stays untitled while expanded or between states, where the
        // header already shows the title.
        mAppBarListener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mArticleDetailCollapsingToolbar.setTitle("");
                } else if (state == State.COLLAPSED) {
                    // 折叠状态
                    mArticleDetailCollapsingToolbar.setTitle(bean.getData().getTitle());
                } else {
                    mArticleDetailCollapsingToolbar.setTitle("");
                }
            }
        };
        mArticleDetailAppbar.addOnOffsetChangedListener(mAppBarListener);
        // The style block is appended after the article HTML; it stretches images to the view
        // width and sets paragraph text to 20px.
        String css = "<style type=\"text/css\">\n" +
                "        img {\n" +
                "            width: 100% !important;\n" +
                "            height:auto;" +
                "        }\n" +
                "        p {" +
                "            font-size:20px" +
                "        }" +
                "    </style>";
        mArticleDetailWebView.loadDataWithBaseURL(null,
                bean.getData().getContent() + css,
                "text/html",
                "utf-8",
                null);
        if ( mUserBean != null ) {
            // Gives the adapter the current user's id, which it can use to tell this user's own
            // comments apart.
            mCommentAdapter.setUserId(mUserBean.getData().getId());
        }
        // Sets the heart from the server flag, overriding any icon set optimistically in
        // favorite().
        if ( bean.getData().isFavorite() ) {
            mArticleDetailHeart.setImageResource( R.drawable.ic_heart_red );
        } else {
            mArticleDetailHeart.setImageResource( R.drawable.ic_heart );
        }
        mArticleDetailTitle.setText(bean.getData().getTitle());
        mArticleDetailTime.setText(Tools.formatDate(bean.getData().getCreateTime()));
        mArticleDetailSource.setText("来源:" + bean.getData().getSource());
        mArticleDetailComment.setText("评论:".concat(String.valueOf(bean.getData().getCommentCount())));
        mArticleDetailHits.setText("点击:".concat(String.valueOf(bean.getData().getHits())));
        mArticleDetailGood.setText("收藏:".concat(String.valueOf(bean.getData().getFavoriteCount())));
        // Both the floating button and the share icon share the bean from this render, so they
        // always use the latest title, summary and thumbnail.
        mArticleDetailFab.setOnClickListener(view -> share(bean));
        mArticleDetailShare.setOnClickListener(view -> share(bean));
    }

    private void share(ArticleDetailBean bean) {
        // The article id is appended to SHARE_URL, plus "&k=" and the user id when logged in;
        // article 12 shared by user 5 gives SHARE_URL + "12&k=5".
        String url = ConstUtils.SHARE_URL + bean.getData().getId();
        if ( mUserBean != null ) {
            url = url + "&k=" + mUserBean.getData().getId();
        }
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle( bean.getData().getTitle() );
        shareBean.setUrl( url );
        shareBean.setMessage( bean.getData().getSummary() );
        shareBean.setImage( bean.getData().getThumb() );
        ShareDialog shareDialog = new ShareDialog(mContext, this, shareBean);
        shareDialog.show();
    }

}
