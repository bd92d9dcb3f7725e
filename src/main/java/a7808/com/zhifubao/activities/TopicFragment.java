/*
 * Builds the 创业圈 screen: a tabbed pager whose tabs come from a topic-category list fetched from
 * the server, plus a floating button for posting into the selected category. onCreateView binds
 * the views and calls init, which sets the toolbar title and starts the request. All pager, tab
 * and button wiring happens in the response callback, so until a successful reply arrives the
 * pager has no adapter and the button has no click handler. Tab 0 is always the fixed hot-topics
 * list, and tab n (n ≥ 1) maps to category n-1 of the reply; the page listener and the click
 * handler both rely on that offset.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.bean.TopicSortListBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.views.SendTopicDialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import rx.Subscriber;

public class TopicFragment extends BaseFragment {
    /**
     * These fields are filled by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.topic_tab)
    SmartTabLayout mTopicTab;
    @BindView(R.id.topic_viewpager)
    ViewPager mTopicViewpager;
    @BindView(R.id.topic_fab)
    FloatingActionButton mTopicFab;
    @BindView(R.id.topic_toolbar)
    Toolbar mTopicToolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        // Binding must happen before init, which uses mTopicToolbar and later the pager, tab and
        // button views.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        mTopicToolbar.setTitle("创业圈");
        getSort();
    }

    /**
     * 获取分类
     */
    private void getSort() {
        Request<TopicSortListBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_TOPIC_SORT_LIST, TopicSortListBean.class);
        // onError and onCompleted do nothing, so only onNext changes the screen.
        RxNoHttp.request(mContext, request, new Subscriber<Response<TopicSortListBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Response<TopicSortListBean> topicSortListBeanResponse) {
                TopicSortListBean bean = topicSortListBeanResponse.get();
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    // The reply can arrive after the fragment has left its activity; returning
                    // here stops the callback before any view or the child fragment manager is
                    // used.
                    if (getActivity() == null) {
                        return;
                    }
                    FragmentPagerItems.Creator creator = FragmentPagerItems.with(mContext);
                    // The first tab gets no arguments, so its TopicListFragment keeps its default
                    // sort of 0.
                    creator.add("热门话题", TopicListFragment.class);
                    for (TopicSortListBean.DataBean data : bean.getData()) {
                        Bundle bundle = new Bundle();
                        // Each category's id reaches its page as the "sort" argument; a reply with
                        // categories A and B gives tabs hot, A, B at positions 0, 1, 2.
                        bundle.putInt("sort", data.getId());
                        creator.add(data.getTitle(), TopicListFragment.class, bundle);
                    }
                    FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
                    mTopicViewpager.setAdapter(adapter);
                    mTopicTab.setViewPager(mTopicViewpager);
                    // onPageSelected is not called for the starting page, so the button is hidden
                    // here when the pager opens on tab 0.
                    if (mTopicViewpager.getCurrentItem() == 0) {
                        mTopicFab.setVisibility(View.GONE);
                    }
                    mTopicViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The hot-topics tab has no category to post into, so the button is
                            // shown only on category tabs.
                            if (position == 0) {
                                mTopicFab.setVisibility(View.GONE);
                            } else {
                                mTopicFab.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // The lambda captures this reply's bean, so the dialog always uses the
                    // category list loaded here.
                    mTopicFab.setOnClickListener(view -> {
                        // Without a logged-in user, a toast is shown and the login screen opens
                        // instead of the dialog.
                        if (mActivity.mUserBean == null) {
                            mActivity.toast("请先登录");
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            if (mTopicViewpager.getCurrentItem() != 0) {
                                // Subtracting one turns the tab index into a category index: with
                                // tabs hot, A, B and current item 2, getData().get(1) picks B,
                                // whose id and title go to the dialog.
                                SendTopicDialog dialog = new SendTopicDialog(mActivity, mActivity.mUserBean, bean.getData().get(mTopicViewpager.getCurrentItem() - 1).getId(), bean.getData().get(mTopicViewpager.getCurrentItem() - 1).getTitle());
                                dialog.show();
                            }
                        }
                    });
                } else {
                    // A reply with a non-OK code shows the server message and leaves the pager
                    // without an adapter.
                    mActivity.toast(bean.getMsg());
                }
            }
        });
    }

}
