/*
 * Searches articles by title and lists the matches. The search button and the keyboard's search
 * action both call search. search checks the keyword, clears the old results, and sends the title
 * to the server. A successful reply fills mList, which ArticleAdapter shares, or shows a not-found
 * toast when the result is empty.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SearchActivity extends BaseActivity {

    /**
     * The same list instance is held by mArticleAdapter, so changes to it must be followed by
     * notifyDataSetChanged.
     */
    private List<ArticleListBean.DataBean> mList;
    private ArticleAdapter mArticleAdapter;

    @BindView(R.id.search_editText)
    EditText mSearchEditText;
    @BindView(R.id.search_submit)
    TextView mSearchSubmit;
    @BindView(R.id.search_recyclerView)
    RecyclerView mSearchRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mSearchRecyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        mArticleAdapter = new ArticleAdapter(mContext,mList);
        mSearchRecyclerView.setAdapter(mArticleAdapter);

        mSearchSubmit.setOnClickListener(v -> {
            search();
        });
        // Only the IME search action starts a search. Returning false leaves the event unconsumed,
        // so the keyboard's default handling still runs.
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
            }
            return false;
        });
    }

    private void search() {
        final String title = mSearchEditText.getText().toString();
        if (title.isEmpty()) {
            mSearchEditText.setError("请输入关键字");
        }else if (title.length() < 2) {
            mSearchEditText.setError("关键字必须大于2");
        }else {
            // Old results are cleared and redrawn before the request, so a failed or empty search
            // never leaves the previous results on screen.
            mList.clear();
            mArticleAdapter.notifyDataSetChanged();
            showLoading();
            final Request<ArticleListBean>request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_SEARCH_ARTICLE_BY_TITLE, ArticleListBean.class);
            request.add("title",title);
            RxNoHttp.request(mContext, request, new Subscriber<Response<ArticleListBean>>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                }

                @Override
                public void onNext(Response<ArticleListBean> articleListBeanResponse) {
                    ArticleListBean bean = articleListBeanResponse.get();
                    if (bean.getCode() == ConstUtils.REPLY_OK) {
                        // Cleared again before rendering, so a reply can only ever show its own
                        // results.
                        mList.clear();
                        renderArticleBean(bean);
                    }else {
                        toast(bean.getMsg());
                    }
                }
            });
        }
    }

    private void renderArticleBean(ArticleListBean bean) {
        // An empty result only shows a toast; no notify is needed because the list was already
        // emptied and redrawn before the request.
        if (bean.getData().size() <= 0) {
            toast("没有找到相关内容");
        } else {
            mList.addAll(bean.getData());
            mArticleAdapter.notifyDataSetChanged();
        }
    }
}
