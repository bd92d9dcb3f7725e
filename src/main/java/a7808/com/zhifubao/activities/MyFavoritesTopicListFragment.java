/*
 * Shows the signed-in user's favorited topics (type "T") in a RecyclerView, with pull-to-refresh
 * and paging driven by scrolling. onCreateView binds the views and calls init, which wires the
 * adapter to the shared mList, installs the scroll and refresh listeners and starts the first
 * load. getData posts the user token, the type and an endId cursor. Its subscriber either replaces
 * the list (cursor 0) or appends the page through renderTopicListBean. mList is the adapter's
 * backing list, so every change to it must be followed by a notify call.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.adapters.TopicAdapter;
import a7808.com.zhifubao.bean.TopicListBean;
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

import cn.finalteam.rxgalleryfinal.ui.widget.HorizontalDividerItemDecoration;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 我收藏的帖子
 */
public class MyFavoritesTopicListFragment extends BaseFragment {

    @BindView(R.id.my_favorites_topic_list_recyclerView)
    RecyclerView mMyFavoritesTopicListRecyclerView;
    @BindView(R.id.my_favorites_topic_list_swipe)
    SwipeRefreshLayout mMyFavoritesTopicListSwipe;

    /**
     * The adapter is built over mList itself, so rows added to or cleared from mList are what it
     * displays once it is notified.
     */
    private TopicAdapter mTopicAdapter;
    private List<TopicListBean.DataBean> mList;
    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops.
     */
    private int mLastVisibleItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_favorites_topic_list, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mMyFavoritesTopicListRecyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        mTopicAdapter = new TopicAdapter(mContext, mList);
        mMyFavoritesTopicListRecyclerView.setAdapter(mTopicAdapter);
        mMyFavoritesTopicListRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
        // Load the next page once scrolling stops at the last item
        mMyFavoritesTopicListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires only when the list comes to rest with the final adapter row visible;
                // with 20 items, for example, mLastVisibleItem must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem + 1 == mTopicAdapter.getItemCount()) {
                    // endId here is the index of the last loaded topic, and that topic's id
                    // becomes the cursor for the next page. When the list holds one item or none,
                    // the index is 0 or -1, so no further page is requested.
                    int endId = mList.size() - 1;
                    if (endId > 0) {
                        getData(mList.get(endId).getId());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is tracked here because onScrollStateChanged receives no position.
                mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mMyFavoritesTopicListSwipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Refresh passes 0, which the response handler treats as a fresh load that clears the
        // list.
        mMyFavoritesTopicListSwipe.setOnRefreshListener(() -> {
            getData(0);
        });
        getData(0);
    }


    private void getData(final int endId) {
        // The spinner also shows during paging loads; onCompleted or onError hides it.
        mMyFavoritesTopicListSwipe.setRefreshing(true);
        Request<TopicListBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_USER_FAVORITE_LIST, TopicListBean.class);
        request.add("userToken", mActivity.mUserBean.getData().getToken());
        request.add("type", "T");
        // The cursor is 0 for a fresh load, otherwise the id of the last shown topic.
        request.add("endId", endId);
        RxNoHttp.request(mContext, request, new Subscriber<Response<TopicListBean>>() {
            @Override
            public void onCompleted() {
                mMyFavoritesTopicListSwipe.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mMyFavoritesTopicListSwipe.setRefreshing(false);
            }

            @Override
            public void onNext(Response<TopicListBean> topicListBeanResponse) {
                TopicListBean bean = topicListBeanResponse.get();
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    // A cursor of 0 or less means a fresh load, so old rows are dropped before the
                    // new page is appended; paging responses only append.
                    if (endId <= 0) {
                        mList.clear();
                        mTopicAdapter.notifyDataSetChanged();
                    }
                    renderTopicListBean(bean);
                } else {
                    // A non-OK code leaves the list untouched and shows the server message.
                    mActivity.toast(bean.getMsg());
                }
            }
        });
    }

    private void renderTopicListBean(TopicListBean bean) {
        // An empty page adds nothing, so reaching the end simply stops the list from growing.
        if (bean.getData().size() > 0) {
            mList.addAll(bean.getData());
            mTopicAdapter.notifyDataSetChanged();
        }
    }
}
