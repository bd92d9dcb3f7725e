/*
 * Shows the signed-in user's own topics in a pull-to-refresh list that loads older pages as the
 * user scrolls to the bottom. init first checks for a logged-in user, then wires the RecyclerView,
 * the scroll listener and the swipe listener. All loading goes through getData: an endId of 0
 * means a fresh first page, and any other value means the page after that topic id. Results are
 * appended to mList, which the adapter shares, and are shown by calling notifyDataSetChanged.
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
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyTopicActivity extends BaseActivity {

    /**
     * Last visible adapter position, updated by onScrolled and read when scrolling settles to
     * decide whether the bottom has been reached.
     */
    private int mLastVisibleItem;
    private List<TopicListBean.DataBean> mList;
    private TopicAdapter mTopicAdapter;

    @BindView(R.id.my_topic_toolbar)
    Toolbar mMyTopicToolbar;
    @BindView(R.id.my_topic_recyclerView)
    RecyclerView mMyTopicRecyclerView;
    @BindView(R.id.my_topic_swipe)
    SwipeRefreshLayout mMyTopicSwipe;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Without a user bean there is no token to send, so the activity leaves before any view or
        // request is set up; getData is only reached on the else branch.
        if (mUserBean == null) {
            toast("请先登录");
            finish();
        } else {
            setSupportActionBar(mMyTopicToolbar);
            getSupportActionBar().setTitle("我的话题");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            mMyTopicRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter keeps this same list instance, so every later clear or addAll must be
            // followed by a notify call to reach the screen.
            mList = new ArrayList<>();
            mTopicAdapter = new TopicAdapter(mContext,mList);
            mMyTopicRecyclerView.setAdapter(mTopicAdapter);
            // Load the next page once scrolling stops at the last item
            mMyTopicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The bottom is reached when the last visible position is the final item: with
                    // 10 items, position 9 gives 9 + 1 == 10, which triggers the next page.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem + 1 == mTopicAdapter.getItemCount()) {
                        // The id of the last loaded topic is sent as endId, so the server returns
                        // the topics that come after it.
                        getData(mList.get(mList.size() - 1).getId());
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }
            });
            mMyTopicSwipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // A pull-to-refresh always asks for page 0, which also clears the current list once
            // the reply succeeds.
            mMyTopicSwipe.setOnRefreshListener(() -> getData(0));
            getData(0);
        }
    }

    /**
     * Requests one page of the user's topics with their token and endId; the spinner is stopped on
     * both completion and error, so it cannot stay on after a failed request.
     */
    private void getData(final int endId) {
        mMyTopicSwipe.setRefreshing(true);
        final Request<TopicListBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_USER_TOPIC_LIST, TopicListBean.class);
        request.add("userToken",mUserBean.getData().getToken()).add("endId",endId);
        RxNoHttp.request(mContext, request, new Subscriber<Response<TopicListBean>>() {
            @Override
            public void onCompleted() {
                mMyTopicSwipe.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mMyTopicSwipe.setRefreshing(false);
            }

            @Override
            public void onNext(Response<TopicListBean> topicListBeanResponse) {
                TopicListBean bean = topicListBeanResponse.get();
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    // Only a first-page load (endId 0 or below) drops the old rows, and only after
                    // a successful reply, so a failed refresh keeps the old list.
                    if (endId <= 0) {
                        mList.clear();
                        mTopicAdapter.notifyDataSetChanged();
                    }
                    renderTopicListBean(bean);
                }else {
                    // On a non-OK code the server's message is shown and the list is left as it
                    // was.
                    toast(bean.getMsg());
                }
            }
        });
    }

    private void renderTopicListBean(TopicListBean bean) {
        // An empty page adds nothing, so scrolling past the last topic leaves the list unchanged.
        if (bean.getData().size() > 0) {
            mList.addAll(bean.getData());
            mTopicAdapter.notifyDataSetChanged();
        }
    }
}
