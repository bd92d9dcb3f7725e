/*
 * Shows one list of topics for a sort value passed in the "sort" argument, with pull-to-refresh
 * and loading of the next batch when scrolling stops at the last item. init sets up the
 * RecyclerView, adapter and listeners and makes the first request. getData sends the request, and
 * its callback either replaces the list (endId of 0 or less) or appends to it through
 * renderTopicListBean. mList is shared with TopicAdapter, so it is changed in place and followed
 * by notifyDataSetChanged rather than reassigned.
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

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class TopicListFragment extends BaseFragment {
    @BindView(R.id.topic_recyclerView)
    RecyclerView mTopicRecyclerView;
    @BindView(R.id.topic_swipe)
    SwipeRefreshLayout mTopicSwipe;
    /**
     * 0 selects hot topics and page-number paging; any other value is a category id and selects
     * paging by the id of the last loaded item.
     */
    private int mSort = 0; //默认是热门话题
    /**
     * Only advanced for sort 0; a refresh resets it to 0.
     */
    private int mPage = 0;
    /**
     * Written on every scroll event by onScrolled and read when scrolling stops.
     */
    private int mLastVisibleItem; //最后一个可见条目的位置
    private List<TopicListBean.DataBean> mList;
    private TopicAdapter mTopicAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 when the key is absent, so a tab without a "sort" entry stays on hot
            // topics.
            mSort = bundle.getInt("sort");
        }
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mTopicRecyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        mTopicAdapter = new TopicAdapter(mContext, mList);
        mTopicRecyclerView.setAdapter(mTopicAdapter);
        mTopicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More is loaded only when scrolling stops with the last adapter position visible:
                // with 20 items, last visible position 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem + 1 == mTopicAdapter.getItemCount()) {
                    if (mSort == 0) {
                        // For hot topics the endId parameter carries a page number, so successive
                        // loads send 1, 2, 3 and so on.
                        mPage++;
                        getData(mPage);
                    } else {
                        // For categories the id of the last loaded item is sent; an index of 0 or
                        // below (an empty or one-item list) sends no request.
                        int endId = mList.size() - 1;
                        if (endId > 0) {
                            getData(mList.get(endId).getId());
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mTopicSwipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A refresh resets the page counter and asks with endId 0, which the callback treats as a
        // replace rather than an append.
        mTopicSwipe.setOnRefreshListener(() -> {
            mPage = 0;
            getData(0);
        });
        getData(0);
    }

    private void getData(int endId) {
        mTopicSwipe.setRefreshing(false);
        Request<TopicListBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_TOPIC_LIST, TopicListBean.class);
        // sort and endId are always sent; the user token is added only when someone is logged in.
        request.add("sort", mSort).add("endId", endId);
        if (mActivity.mUserBean != null) {
            request.add("userToken", mActivity.mUserBean.getData().getToken());
        }
        RxNoHttp.request(mContext, request, new Subscriber<Response<TopicListBean>>() {
            @Override
            public void onCompleted() {
                mTopicSwipe.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mTopicSwipe.setRefreshing(false);
            }

            @Override
            public void onNext(Response<TopicListBean> topicListBeanResponse) {
                TopicListBean bean = topicListBeanResponse.get();
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    // endId 0 covers both the first load and a refresh, so old items are cleared
                    // before the new batch is added; a positive endId appends.
                    if (endId <= 0) {
                        mList.clear();
                        mTopicAdapter.notifyDataSetChanged();
                    }
                    renderTopicListBean(bean);
                } else {
                    // A non-OK reply shows the server message and leaves the current list as it
                    // is.
                    mActivity.toast(bean.getMsg());
                }
            }
        });
    }

    /**
     * 渲染数据
     */
    private void renderTopicListBean(TopicListBean bean) {
        // An empty batch leaves the list and adapter untouched, so a load past the end shows
        // nothing new.
        if (bean.getData().size() > 0) {
            //数据源
            mList.addAll(bean.getData());
            //通知刷新
            mTopicAdapter.notifyDataSetChanged();
        }
    }
}
