/*
 * Lists the logged-in user's favorite articles in a paged RecyclerView. Pull-to-refresh or the
 * first screen loads the newest page, and scrolling to the bottom loads the page after the last
 * shown id. getArticleData sends each request with a type of "A" and the user's token. Its reply
 * handler clears mList for a first page and appends through renderArticleBean. The adapter shares
 * mList, so in-place edits plus a notify redraw the list.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.adapters.ArticleAdapter;
import a7808.com.zhifubao.bean.ArticleListBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyFavoritesArticleListFragment extends BaseFragment {

    @BindView(R.id.my_favorites_article_list_recyclerView)
    RecyclerView mMyFavoritesArticleListRecyclerView;
    @BindView(R.id.my_favorites_article_list_swipe)
    SwipeRefreshLayout mMyFavoritesArticleListSwipe;

    /**
     * Built over mList, so it redraws from whatever that list holds after each notify.
     */
    private ArticleAdapter mArticleAdapter;
    /**
     * Shared with the adapter, so it must be cleared and added to in place, never reassigned.
     */
    private List<ArticleListBean.DataBean> mList;
    /**
     * Written on each scroll event and checked when scrolling stops.
     */
    private int mLastVisibleItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favorites_article_list, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // Final so the scroll listener can ask it for the last visible position.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mMyFavoritesArticleListRecyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        mArticleAdapter = new ArticleAdapter(mContext, mList);
        mMyFavoritesArticleListRecyclerView.setAdapter(mArticleAdapter);
        mMyFavoritesArticleListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With 15 rows, a last visible position of 14 gives 14 + 1 == 15, so stopping
                // there requests more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem + 1 == mArticleAdapter.getItemCount()) {
                    // This is the last row's index. Only when it is above 0 (two or more rows) is
                    // the next page asked for, keyed by that row's id.
                    int endId = mList.size() - 1;
                    if (endId > 0) {
                        getArticleData(mList.get(endId).getId());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mMyFavoritesArticleListSwipe.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 0 tells onNext to treat the reply as a first page and replace the list.
        mMyFavoritesArticleListSwipe.setOnRefreshListener(() -> getArticleData(0));
        getArticleData(0);
    }

    private void getArticleData(int endId) {
        // Shown for every load; onCompleted or onError turns it off.
        mMyFavoritesArticleListSwipe.setRefreshing(true);
        Request<ArticleListBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_USER_FAVORITE_LIST, ArticleListBean.class);
        // Reads the token with no null check on mUserBean; the hosting activity finishes before
        // creating this fragment when no user is logged in.
        request.add("userToken", mActivity.mUserBean.getData().getToken())
                .add("type", "A")
                .add("endId", endId);
        RxNoHttp.request(mContext, request, new Subscriber<Response<ArticleListBean>>() {
            @Override
            public void onCompleted() {
                mMyFavoritesArticleListSwipe.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mMyFavoritesArticleListSwipe.setRefreshing(false);
            }

            @Override
            public void onNext(Response<ArticleListBean> articleBeanResponse) {
                ArticleListBean bean = articleBeanResponse.get();
                // A non-OK code shows the server's message and keeps the current rows.
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    // A first page replaces the old rows, so refreshing never duplicates them. The
                    // early notify clears the screen even if the page comes back empty.
                    if (endId <= 0) {
                        mList.clear();
                        mArticleAdapter.notifyDataSetChanged();
                    }
                    renderArticleBean(bean);
                } else {
                    mActivity.toast(bean.getMsg());
                }
            }
        });
    }

    /**
     * An empty page leaves the list and adapter untouched, which is how paging stops at the end.
     */
    private void renderArticleBean(ArticleListBean bean) {
        if (bean.getData().size() > 0) {
            mList.addAll(bean.getData());
            mArticleAdapter.notifyDataSetChanged();
        }
    }
}
