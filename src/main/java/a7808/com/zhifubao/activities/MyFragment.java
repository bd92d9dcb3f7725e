/*
 * Builds the "My" tab: a profile header with avatar, name, score, level and counts, plus rows that
 * open other screens. On each onResume the cached UserBean is read, and init chooses a logged-out
 * or logged-in header and wires the clicks. getUserDetail then refreshes the profile from the
 * server. A successful reply is cached and rendered through renderUser; a rejected one deletes the
 * cache and reruns init, so the header falls back to the login prompt. These paths keep mUserBean
 * and the ACache entry in step.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.Tools;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscriber;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.my_protocol)
    LinearLayout myProtocol;

    @BindView(R.id.my_user_image)
    CircleImageView mMyUserImage;  //用户头像
    @BindView(R.id.my_user_level)
    ImageView mMyUserLevel;  //用户等级头像
    @BindView(R.id.my_user_name)
    TextView mMyUserName;  //用户昵称
    @BindView(R.id.my_user_score)
    TextView mMyUserScore;  //积分

    @BindView(R.id.my_favorites_number)
    TextView mMyFavoritesNumber;  //用户收藏条数
    @BindView(R.id.my_topic_number)
    TextView mMyTopicNumber;  //用户帖子条数

    @BindView(R.id.my_integral)
    LinearLayout mMyIntegral;  //积分规则
    @BindView(R.id.my_favorites)
    LinearLayout mMyFavorites;  //我的收藏
    @BindView(R.id.my_topic)
    LinearLayout mMyTopic;  //我的帖子

    @BindView(R.id.my_feedback)
    LinearLayout mMyFeedback;  //意见反馈
    @BindView(R.id.my_contact)
    LinearLayout mMyContact;  //联系
    @BindView(R.id.my_setting)
    LinearLayout mMySetting;  //系统设置
    @BindView(R.id.my_about)
    LinearLayout mMyAbout;  //关于

    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;


    /**
     * Profile loaded from ACache under USER_BEAN; null means no one is signed in, and it decides
     * which header and which click targets init sets up.
     */
    private UserBean mUserBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // No data is shown yet; the header is filled in onResume so that it reflects changes made
        // on other screens.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is read again each time the tab becomes visible, so a login finished in
        // LoginActivity shows on return.
        mUserBean = (UserBean) mACache.getAsObject(ConstUtils.Key.USER_BEAN);
        init();
        getUserDetail();
    }

    private void init() {
        // Logged-out state: the avatar and name lead to login, and every figure is reset to its
        // default so nothing from a previous user remains when init reruns after a rejected
        // refresh.
        if (mUserBean == null) {
            mMyUserImage.setOnClickListener(view -> startActivity(new Intent(mContext, LoginActivity.class)));
            mMyUserName.setOnClickListener(view -> startActivity(new Intent(mContext, LoginActivity.class)));
            mMyUserImage.setImageResource(R.mipmap.default_avatar);
            mMyUserName.setText("点击登录");
            mMyUserScore.setText("积分: 0");
            mMyUserLevel.setImageResource(R.mipmap.v0);
            mMyFavoritesNumber.setText("0");
            mMyTopicNumber.setText("0");
        } else {
            // Logged-in state: the avatar and name lead to UserInfoActivity instead. A view holds
            // one click listener, so these replace the ones set by the previous init call.
            mMyUserImage.setOnClickListener(view -> startActivity(new Intent(mContext, UserInfoActivity.class)));
            mMyUserName.setOnClickListener(view -> startActivity(new Intent(mContext, UserInfoActivity.class)));
            renderUser(mUserBean);
        }
        // The remaining rows do not depend on login and are rewired on every call.
        mMyContact.setOnClickListener(view -> {
            // Opens the dialer with the app's phone string filled in; ACTION_DIAL does not place
            // the call itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.app_phoneNumber)));
            startActivity(intent);
        });

        mMyFavorites.setOnClickListener(view -> startActivity(new Intent(mContext, MyFavoritesActivity.class)));
        mMyAbout.setOnClickListener(view -> startActivity(new Intent(mContext, AboutActivity.class)));
        mMyFeedback.setOnClickListener(view -> startActivity(new Intent(mContext, FeedbackActivity.class)));
        mMySetting.setOnClickListener(view -> startActivity(new Intent(mContext, SettingsActivity.class)));
        mMyTopic.setOnClickListener(view -> startActivity(new Intent(mContext, MyTopicActivity.class)));

        // Both web rows reuse WebActivity and pass the page address and screen title as extras.
        myProtocol.setOnClickListener(v -> {
            Intent webIntent = new Intent(mContext, WebActivity.class);
            webIntent.putExtra("url", "http://app.example/web/protocol.html");
            webIntent.putExtra("title", "用户协议");
            mContext.startActivity(webIntent);
        });

        mMyIntegral.setOnClickListener(v -> {
            Intent webIntent = new Intent(mContext, WebActivity.class);
            webIntent.putExtra("url", "http://app.example/web/score.html");
            webIntent.putExtra("title", "积分规则");
            mContext.startActivity(webIntent);
        });
    }

    private void renderUser(UserBean userBean) {
        // The last avatar that loaded successfully is shown first from the cache, so the header is
        // not blank while Picasso fetches.
        Drawable userImage = mACache.getAsDrawable(ConstUtils.Key.USER_FACE);
        if (userImage != null) {
            mMyUserImage.setImageDrawable(userImage);
        }
        // An empty face URL falls back to the bundled default avatar.
        if (!userBean.getData().getFace().isEmpty()) {
            // The image is resized to 200 by 200, and the default avatar shows while loading and
            // on failure; only a success overwrites the cached drawable.
            Picasso.with(mAppContext).load(userBean.getData().getFace()).resize(200, 200).placeholder(R.mipmap.default_avatar).error(R.mipmap.default_avatar).into(mMyUserImage, new Callback() {
                @Override
                public void onSuccess() {
                    mACache.put(ConstUtils.Key.USER_FACE, mMyUserImage.getDrawable());
                }

                @Override
                public void onError() {
                }
            });
        } else {
            mMyUserImage.setImageResource(R.mipmap.default_avatar);
        }
        mMyUserName.setText(userBean.getData().getName());
        mMyUserScore.setText("积分: " + userBean.getData().getScore());
        mMyUserLevel.setImageResource(Tools.getUserLevelImage(userBean.getData().getLevel()));
        // The counts are written with a leading space.
        mMyFavoritesNumber.setText(" " + userBean.getData().getFavoriteCount());
        mMyTopicNumber.setText(" " + userBean.getData().getTopicCount());
    }

    private void getUserDetail() {
        if (mUserBean != null) {
            // The request needs both the token and the user id from the cached profile; when
            // nobody is signed in, no request is made.
            Request<UserBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_USER_DETAIL, UserBean.class);
            request.add("userToken", mUserBean.getData().getToken());
            request.add("id", mUserBean.getData().getId());
            RxNoHttp.request(mContext, request, new Subscriber<Response<UserBean>>() {
                @Override
                public void onCompleted() {

                }

                // Network failures are ignored, which leaves the cached profile on screen.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Response<UserBean> userBeanResponse) {
                    UserBean bean = userBeanResponse.get();
                    if (bean.getCode() == ConstUtils.REPLY_OK) {
                        // The cache is overwritten first, so the next onResume starts from the
                        // fresh profile.
                        mACache.put(ConstUtils.Key.USER_BEAN, bean);
                        mUserBean = bean;
                        renderUser(bean);
                    } else {
                        // Any non-OK code is treated as an invalid session: the cache and the
                        // field are cleared, and init redraws the logged-out header.
                        mACache.remove(ConstUtils.Key.USER_BEAN);
                        mUserBean = null;
                        init();
                    }
                }
            });
        }
    }
}
