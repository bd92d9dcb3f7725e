/*
 * Shows the server's notifications in a paged RecyclerView, using a pull-to-refresh spinner as the
 * loading indicator. Every load goes through getData. Pull-to-refresh and the first screen request
 * endId 0, and scrolling to the bottom requests the page that follows the last item's id. The
 * reply handler clears mList only for that first page, then appends through renderMessage. Because
 * the adapter holds the same list, appending and notifying is all it takes to redraw. Tapping any
 * item starts an app update, asking for storage write permission first on Android 6.0 and later.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.adapters.MessageAdapter;
import a7808.com.zhifubao.bean.NotificationBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.AppUpdate;
import a7808.com.zhifubao.utils.ConstUtils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

public class MessageFragment extends BaseFragment {
    @BindView(R.id.message_recyclerView)
    RecyclerView mMessageRecyclerView;
    @BindView(R.id.message_swipe)
    SwipeRefreshLayout mMessageSwipe;
    @BindView(R.id.message_toolbar)
    Toolbar mMessageToolbar;

    /**
     * Built over mList in init; every later change edits that list in place and then notifies this
     * adapter.
     */
    private MessageAdapter mMessageAdapter;
    /**
     * Shared with the adapter, so it must be edited in place and never replaced, or the adapter
     * would keep showing the old list.
     */
    private List<NotificationBean.DataBean> mList;
    /**
     * Refreshed on every scroll event and read once scrolling stops, to tell whether the final row
     * is on screen.
     */
    private int mLastVisibleItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        // Runs after binding because init touches the bound toolbar, list and swipe layout.
        init();
        return view;
    }

    private void init() {
        mMessageToolbar.setTitle("通知");
        // Final so the scroll listener below can query it for the last visible position.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mMessageRecyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        mMessageAdapter = new MessageAdapter(mContext,mList);
        mMessageRecyclerView.setAdapter(mMessageAdapter);
        mMessageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped on the last adapter row; with 20 rows, a
                // last visible position of 19 gives 19 + 1 == 20 and loads more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItem + 1 == mMessageAdapter.getItemCount()) {
                    // This is the index of the last row. A next page is asked for only when it is
                    // above 0, that is with at least two rows, and the page is keyed by that row's
                    // id.
                    int endId = mList.size() - 1;
                    if (endId > 0) {
                        getData(mList.get(endId).getId());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
        // Every row behaves the same, since view and position are ignored; a permission request
        // answers in onRequestPermissionsResult, and the update starts there instead.
        mMessageAdapter.setCallBackInterface((view, position) -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!(mActivity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    String[] permissions = {
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                    requestPermissions(permissions,0);
                }else {
                    appUpdate();
                }
            }else {
                appUpdate();
            }
        });
        mMessageSwipe.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Passing 0 marks a first-page load, so onNext clears the old rows before adding the new
        // ones.
        mMessageSwipe.setOnRefreshListener(() -> getData(0));
        getData(0);
    }

    private void appUpdate() {
        AppUpdate appUpdate = new AppUpdate(mActivity);
        appUpdate.update(true);
    }

    private void getData(int endId) {
        // Shown for scroll-triggered loads too; onCompleted or onError hides it again.
        mMessageSwipe.setRefreshing(true);
        Request<NotificationBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_NOTIFICATION_LIST, NotificationBean.class);
        request.add("endId", endId);
        // A logged-out user still gets a request, just without a token.
        if (mActivity.mUserBean != null) {
            request.add("userToken", mActivity.mUserBean.getData().getToken());
        }
        RxNoHttp.request(mContext, request, new Subscriber<Response<NotificationBean>>() {
            @Override
            public void onCompleted() {
                mMessageSwipe.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mMessageSwipe.setRefreshing(false);
            }

            @Override
            public void onNext(Response<NotificationBean> notificationBeanResponse) {
                NotificationBean bean = notificationBeanResponse.get();
                // On a non-OK code the server's message is shown and the list is left as it was.
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    // A first-page reply replaces the rows instead of adding to them. Notifying
                    // right after clearing empties the screen even when the new page turns out
                    // empty.
                    if (endId <= 0) {
                        mList.clear();
                        mMessageAdapter.notifyDataSetChanged();
                    }
                    renderMessage(bean);
                } else {
                    mActivity.toast(bean.getMsg());
                }
            }
        });
    }

    /**
     * An empty page changes nothing, so scrolling past the last page just stops loading more.
     */
    private void renderMessage(NotificationBean bean) {
        if (bean.getData().size() > 0) {
            mList.addAll(bean.getData());
            mMessageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED){//选择了“始终允许”
                appUpdate();
            }else {
                mActivity.toast("程序需要读写内存卡才能下载升级包!");
            }
        }
    }
}
