/*
 * Shows a scrolling article list, with banners handed to the same adapter, all fetched from the
 * server through RxNoHttp. init wires the RecyclerView, pull-to-refresh and scroll listener, then
 * makes the first article and banner requests. Articles are paged by id: endId 0 replaces the
 * contents of mList on success, while reaching the list's end requests the page after the last
 * item's id and appends it. mList is the list object the adapter was built with, so each change is
 * followed by notifyDataSetChanged.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.adapters.BannerArticleAdapter;
import a7808.com.zhifubao.bean.ArticleListBean;
import a7808.com.zhifubao.bean.BannerListBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 首页资讯
 */

public class ArticleFragment extends BaseFragment {
  @BindView(R.id.article_recyclerView)
  RecyclerView mArticleRecyclerView;
  @BindView(R.id.article_swipe)
  SwipeRefreshLayout mArticleSwipe;
  @BindView(R.id.article_toolbar)
  Toolbar mArticleToolbar;
  //定义视图适配器
  private BannerArticleAdapter mBannerArticleAdapter;
  /**
   * Updated on every scroll in onScrolled and read when scrolling stops, to tell whether the last
   * adapter position is on screen.
   */
  private int mLastVisibleItem; // 用于记录最后一个可视item
  /**
   * Created once in init and shared with the adapter; it is only cleared or appended to, never
   * replaced, so the adapter keeps seeing it.
   */
  private List<ArticleListBean.DataBean> mList; //定义数据集合

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_article, container, false);
    ButterKnife.bind(this, view);
    init();
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void init() {
    mArticleToolbar.setTitle("资讯");
    setHasOptionsMenu(true);  //显示menu菜单
    // The toolbar becomes the host activity's action bar, so the search menu inflated in
    // onCreateOptionsMenu appears on it.
    mActivity.setSupportActionBar(mArticleToolbar);


    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext); //定义新的布局管理器
    mArticleRecyclerView.setLayoutManager(linearLayoutManager); //设置RecyclerView
    mList = new ArrayList<>(); //实例化数据集合
    mBannerArticleAdapter = new BannerArticleAdapter(mContext, mList); //将数据绑到adapter中
    mArticleRecyclerView.setAdapter(mBannerArticleAdapter); //adapter绑定到RecyclerView
    //上拉加载事件监听
    mArticleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Load more only once scrolling has settled with the last adapter position visible; with
        // 20 adapter items and position 19 last visible, 19 + 1 == 20 triggers a request.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && mLastVisibleItem + 1 == mBannerArticleAdapter.getItemCount()) {
          // The id of the last loaded article is sent as endId to ask for what follows it; the
          // index check needs at least two entries, so an empty list, whose index here would be
          // -1, never requests.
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

    //SwipeRefreshLayout下拉刷新监听器
    mArticleSwipe.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light
            , android.R.color.holo_orange_light, android.R.color.holo_red_light);//刷新进度颜色
    // Pull-to-refresh reloads from endId 0, which clears the list on success, and refetches the
    // banners.
    mArticleSwipe.setOnRefreshListener(() -> {
      getArticleData(0); //请求服务器数据
      getBannerData();
    });
    getArticleData(0); //请求服务器数据
    getBannerData();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_search, menu);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.main_menu_search) {
      startActivity(new Intent(mContext, SearchActivity.class));
    }
    // Returns false even after opening SearchActivity, so the selection is still offered to other
    // handlers.
    return false;
  }

  /**
   * 获取轮播图
   */

  private void getBannerData() {
    Request<BannerListBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_BANNER_LIST, BannerListBean.class);
    RxNoHttp.request(mContext, request, new Subscriber<Response<BannerListBean>>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onNext(Response<BannerListBean> bannerListBeanResponse) {
        BannerListBean bean = bannerListBeanResponse.get();
        // Banners reach the adapter only on an OK reply code; any other code shows the server's
        // message instead.
        if (bean.getCode() == ConstUtils.REPLY_OK) {
          mBannerArticleAdapter.setHeadBanner(bean.getData());
        } else {
          mActivity.toast(bean.getMsg());
        }
      }
    });
  }

  /**
   * 获取资讯页面内容
   */
  private void getArticleData(final int endId) {
    // The spinner turns on for every page request, load-more included, and off in both onCompleted
    // and onError, so it stops whether or not the request succeeds.
    mArticleSwipe.setRefreshing(true);
    Request<ArticleListBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_ARTICLE_LIST, ArticleListBean.class); //获取文章请求
    request.add("endId", endId); //设定请求参数
    // The token is added only when a user is signed in; otherwise the request goes without it.
    if (mActivity.mUserBean != null) {
      request.add("userToken", mActivity.mUserBean.getData().getToken());//用户token IF判断用户是否登录
    }
    RxNoHttp.request(mContext, request, new Subscriber<Response<ArticleListBean>>() {
      @Override
      public void onCompleted() {
        mArticleSwipe.setRefreshing(false);
      }

      @Override
      public void onError(Throwable e) {
        mArticleSwipe.setRefreshing(false);
      }

      @Override
      public void onNext(Response<ArticleListBean> articleBeanResponse) {
        ArticleListBean bean = articleBeanResponse.get();
        if (bean.getCode() == ConstUtils.REPLY_OK) {
          // The list is cleared only after an OK reply, so a failed refresh leaves the old
          // articles on screen.
          if (endId <= 0) { //endId<=0时清空集合
            mList.clear();
            mBannerArticleAdapter.notifyDataSetChanged();
          }
          renderArticleBean(bean);
        } else {
          mActivity.toast(bean.getMsg());
        }
      }
    });

  }

  /**
   * 渲染资讯数据
   */
  private void renderArticleBean(ArticleListBean bean) {
    // An empty page adds nothing and skips the redraw, so reaching the end again sends the same
    // endId.
    if (bean.getData().size() > 0) {
      mList.addAll(bean.getData());
      mBannerArticleAdapter.notifyDataSetChanged();
    }
  }
}
