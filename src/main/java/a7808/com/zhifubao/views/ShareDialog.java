/*
 * Shows a full-width dialog that sends one ShareBean's title, message, link and image to WeChat
 * chat, WeChat Moments, QQ, Qzone or the system share chooser. The constructor stores the context,
 * activity and bean and creates the QQ client. onCreate inflates the layout, binds the views,
 * sizes the window, registers with WeChat and then attaches the click listeners. Each click reads
 * the bean's fields at that moment and builds a request for the chosen target.
 */
package a7808.com.zhifubao.views;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.BaseActivity;
import a7808.com.zhifubao.bean.ShareBean;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareDialog extends Dialog {
    /**
     * Used for resources, the app name string and starting the chooser; it may be a different
     * object from mActivity.
     */
    private Context mContext;
    /**
     * Source of every shared title, message, url and image; it is read on each click, so later
     * changes to the bean are what gets sent.
     */
    private ShareBean mShareBean;
    /**
     * Passed to the Tencent share calls, which take an Activity rather than a plain Context.
     */
    private BaseActivity mActivity;
    /**
     * Stays null until regToWx runs in onCreate.
     */
    private IWXAPI mIWXAPI;

    @BindView(R.id.share_title)
    TextView mShareTitle;
    @BindView(R.id.share_wx)
    LinearLayout mShareWx;
    @BindView(R.id.share_pyq)
    LinearLayout mSharePyq;
    @BindView(R.id.share_qq)
    LinearLayout mShareQq;
    @BindView(R.id.share_qqkj)
    LinearLayout mShareQqkj;
    @BindView(R.id.share_qt)
    LinearLayout mShareQt;
    @BindView(R.id.share_)
    LinearLayout mShare;

    /**
     * QQ client used by shareQQ and shareQzone.
     */
    private Tencent mTencent;

    public ShareDialog(Context context, BaseActivity activity, ShareBean shareBean) {
        super(context, R.style.ShareDialog);
        this.mContext = context;
        this.mShareBean = shareBean;
        this.mActivity = activity;
        if (mTencent == null) {
            // Builds the QQ client from the app id and the context.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_share);
        // Must come after setContentView, because the @BindView ids are looked up in the dialog's
        // content; until then the bound fields are null.
        ButterKnife.bind(this);
        // Keeps the keyboard hidden when the dialog opens and lets the window resize if the
        // keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Widens the window to full width with height fitted to its content; the params are
        // written back so the window applies them.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);

        // regToWx runs before init, so mIWXAPI exists before any WeChat click can reach
        // shareWxWeb.
        regToWx();
        init();
    }

    /**
     * Listeners go on five of the bound rows; mShareTitle and mShare get none here.
     */
    private void init() {
        mShareQt.setOnClickListener(view -> {
            shareText();
        });

        // Both WeChat rows use one method: WXSceneSession sends to a chat and WXSceneTimeline
        // posts to Moments.
        mShareWx.setOnClickListener(view -> {
            shareWxWeb(SendMessageToWX.Req.WXSceneSession);
        });

        mSharePyq.setOnClickListener(view -> {
            shareWxWeb(SendMessageToWX.Req.WXSceneTimeline);
        });

        mShareQq.setOnClickListener(view -> {
            shareQQ();
        });

        mShareQqkj.setOnClickListener(view -> {
            shareQzone();
        });

    }

    private void regToWx() {
        // The third argument turns on WeChat's signature check; registerApp then registers the
        // same app id before any sendReq.
        mIWXAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 分享QQ空间
     */
    private void shareQzone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareBean.getTitle());
        params.putString("summary", mShareBean.getMessage());
        params.putString("targetUrl", mShareBean.getUrl());
        // Qzone takes its images as a list under "imageUrl", whereas shareQQ passes a single
        // string; here the list holds only the bean's one image.
        ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(mShareBean.getImage());
        params.putStringArrayList("imageUrl", imageUrl);
        mTencent.shareToQzone(mActivity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 分享QQ
     */
    private void shareQQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareBean.getTitle());
        params.putString("summary", mShareBean.getMessage());
        params.putString("targetUrl", mShareBean.getUrl());
        params.putString("imageUrl", mShareBean.getImage());
        // The app's own app_name string is shown as the source of the share.
        params.putString("appName", mContext.getString(R.string.app_name));

        mTencent.shareToQQ(mActivity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 分享到微信
     */
    private void shareWxWeb(int scene) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = mShareBean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = mShareBean.getTitle();
        msg.description = mShareBean.getMessage();

        // The thumbnail is always the ic_launcher_web mipmap, never the bean's image, and it is
        // decoded again on every share.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_web);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // For example, at millisecond 12345 the id would be "webpage12345".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        mIWXAPI.sendReq(req);
    }


    /**
     * 分享纯文本
     */
    private void shareText() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Title and url are joined with no separator, so a title "Hi" and url "abc" give "Hiabc".
        sendIntent.putExtra(Intent.EXTRA_TEXT, mShareBean.getTitle() + mShareBean.getUrl());
        sendIntent.setType("text/plain");
        // The chooser titled "分享" lets the user pick among the apps that accept text/plain.
        mContext.startActivity(Intent.createChooser(sendIntent, "分享"));
    }

    private String buildTransaction(String type) {
        // A null type gives just the millisecond count; otherwise the type is put in front of it.
        // Two calls in the same millisecond give the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
