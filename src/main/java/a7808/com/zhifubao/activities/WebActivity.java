/*
 * Shows a web page in a WebView under its own toolbar. init reads the "title" and "url" extras,
 * adds query parameters to the url, loads the page and feeds the load progress into the progress
 * bar. mPage counts the navigations handled inside the view, so both the back key and the toolbar
 * home button step back through those pages before finishing.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.utils.Tools;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WebActivity extends BaseActivity {

    /**
     * Number of in-view navigations not yet undone. Example: after two followed links it is 2; two
     * backs return to the first page, and a third back finishes.
     */
    private int mPage = 0;
    @BindView(R.id.web_progressBar)
    ProgressBar mWebProgressBar;
    @BindView(R.id.web_toolbar)
    Toolbar mWebToolbar;
    @BindView(R.id.web_webView)
    WebView mWebWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onBackPressed() {

        if (mPage > 0) {
            mWebWebView.goBack();
            mPage--;
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (mPage > 0) {
                mWebWebView.goBack();
                mPage--;
            } else {
                finish();
            }
        }
        return false;
    }

    private void init() {
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (mUserBean != null) {
            // When logged in, the token is added as k and the version as v; otherwise only v is
            // added. The parameters are always added after a new "?".
            url += "?k=" + mUserBean.getData().getToken() + "&v=" + Tools.getVersionName(mContext);
        } else {
            url += "?v=" + Tools.getVersionName(mContext);
        }

        //设定toolbar的标题
        setSupportActionBar(mWebToolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handling it elsewhere; each link also adds one to mPage.
                view.loadUrl(url);
                mPage++;
                return true;
            }
        });
        mWebWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mWebProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden and the toolbar title changes from the extra's title to
                // the page's own title. Nothing here shows the bar again for later pages.
                if (newProgress >= 100) {
                    mWebProgressBar.setVisibility(View.GONE);
                    getSupportActionBar().setTitle(view.getTitle());
                }
            }
        });
        mWebWebView.loadUrl(url);
        mWebWebView.getSettings().setJavaScriptEnabled(true);
        mWebWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
