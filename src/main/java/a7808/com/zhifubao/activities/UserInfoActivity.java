/*
 * Shows one user's profile. onCreate binds the views and calls init, which picks the target id
 * from the "id" extra, or from the stored login when that extra is 0, and then calls
 * getUserDetail. That request's onNext passes a successful reply to renderUser, which fills the
 * views. When the profile belongs to the logged-in user, renderUser sets mShowMenu and calls
 * invalidateOptionsMenu, so onCreateOptionsMenu runs again and shows the edit menu. The whole page
 * treats mUserBean as the login state, with null meaning nobody is logged in.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.AppBarStateChangeListener;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.Push;
import a7808.com.zhifubao.utils.Tools;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import rx.Subscriber;

/**
 * 用户个人信息页面
 * 说明
 * 如果intent传参id!=0 直接使用该id
 * 如果没有登录情况 id=0的时候 跳转至登录页面 并finish()
 * 如果有登录情况  id=0的时候从本地取出 userbean的data的id
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.user_info_face)
    ImageView mUserInfoFace;
    @BindView(R.id.user_info_toolbar)
    Toolbar mUserInfoToolbar;
    @BindView(R.id.user_info_collapsing_toolbar)
    CollapsingToolbarLayout mUserInfoCollapsingToolbar;
    @BindView(R.id.user_info_appbar)
    AppBarLayout mUserInfoAppbar;
    @BindView(R.id.user_info_score)
    TextView mUserInfoScore;
    @BindView(R.id.user_info_sex)
    TextView mUserInfoSex;
    @BindView(R.id.user_info_remark)
    TextView mUserInfoRemark;
    @BindView(R.id.user_info_remark_logout)
    Button mUserInfoRemarkLogout;
    @BindView(R.id.user_info_nestedScrollView)
    NestedScrollView mUserInfoNestedScrollView;
    @BindView(R.id.user_info_type)
    TextView mUserInfoType;
    @BindView(R.id.user_info_level)
    ImageView mUserInfoLevel;
    @BindView(R.id.user_info_name)
    TextView mUserInfoName;
    @BindView(R.id.user_info)
    LinearLayout mUserInfo;

    //目标id
    private int mId;
    //是否显示菜单
    private boolean mShowMenu = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must happen before init, because init uses the bound toolbar and logout button,
        // and those fields are still null until this call.
        ButterKnife.bind(this);
        init();
    }

    //初始化菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // On first creation mShowMenu is still false, so no menu appears until renderUser sets it
        // to true and invalidates the menu.
        if (mShowMenu) {
            getMenuInflater().inflate(R.menu.menu_user_info, menu);
            return true;
        }
        return false;
    }

    //菜单点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.main_menu_modify) {
            startActivity(new Intent(mContext, MyInfoActivity.class));
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns false even after it has handled an item, so the selection is never reported as
        // consumed.
        return false;
    }

    //初始化
    private void init() {
        //接收参数
        mId = getIntent().getIntExtra("id", 0);
        //隐藏toolbar标题
        mUserInfoToolbar.setTitle("");
        // The getSupportActionBar calls below work on the bar installed here, so this call must
        // come first.
        setSupportActionBar(mUserInfoToolbar);
        //显示返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //没有登录的情况,不允许查看自己的信息
        if (mId == 0) {
            //没有登陆状态 id=0
            if (mUserBean == null) {
                //提示
                toast("您还没有登录!请先登录!");
                //跳转登录页面
                startActivity(new Intent(mContext, LoginActivity.class));
                // finish followed by return stops init before the request is sent and before the
                // logout listener is attached, because there is no id to load.
                finish();
                return;
            }
            // Example: with no extra and a logged-in user whose id is 7, id 7 is requested and
            // renderUser later sees it as the user's own profile. mId itself stays 0.
            getUserDetail(mUserBean.getData().getId());
        } else {
            //其他状态 id=传参id
            getUserDetail(mId);
        }
        // The listener is attached for every profile; whether the button is visible is decided
        // later in renderUser.
        mUserInfoRemarkLogout.setOnClickListener((e) -> {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("您确定要退出登录吗");
            alertDialogBuilder.setNegativeButton("取消", (dialog, which) -> {

            });
            alertDialogBuilder.setPositiveButton("确定", (dialog, which) -> {
                // Removing the cached user bean is what logs the user out, and mUserBean is the
                // field the other checks read as the login state.
                mACache.remove(ConstUtils.Key.USER_BEAN);
                Push.setPush(mAppContext);
                toast("已经登出!");
                finish();
            });
            alertDialogBuilder.show();
        });

    }

    //网络请求
    private void getUserDetail(int id) {
        showLoading();
        Request<UserBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_USER_DETAIL,
                UserBean.class);
        request.add("id", id);
        // The token is sent only when someone is logged in; anonymous viewers request the profile
        // by id alone.
        if (mUserBean != null) {
            request.add("userToken", mUserBean.getData().getToken());
        }
        RxNoHttp.request(mContext, request, new Subscriber<Response<UserBean>>() {
            @Override
            public void onCompleted() {
                // The loading indicator is dismissed on completion and also on error, so a failed
                // request does not leave it showing.
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
            }

            @Override
            public void onNext(Response<UserBean> userBeanResponse) {
                UserBean bean = userBeanResponse.get();
                // Replies with any other code are dropped without a message, and the views keep
                // their layout defaults.
                if (bean.getCode() == ConstUtils.REPLY_OK) {
                    renderUser(bean);
                }
            }
        });
    }

    /**
     * ui布局文件渲染
     *
     * @param bean
     */
    private void renderUser(UserBean bean) {
        //图片加载
        Picasso.with(mContext).load(bean.getData().getFace()).placeholder(R.drawable.bg_shape_my).error(R.drawable.bg_shape_my)
                .into(mUserInfoFace);
        // The collapsing title shows the user's name only when the bar is fully collapsed;
        // expanded and in-between states clear it. Every call to renderUser adds one more
        // listener.
        mUserInfoAppbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == State.EXPANDED) {
                    mUserInfoCollapsingToolbar.setTitle("");
                } else if (state == State.COLLAPSED) {
                    mUserInfoCollapsingToolbar.setTitle(bean.getData().getName());
                } else {
                    mUserInfoCollapsingToolbar.setTitle("");
                }
            }
        });

        // Example: a score of 120 is shown as "120 分 ".
        mUserInfoScore.setText(bean.getData().getScore() + " 分 ");
        mUserInfoRemark.setText(bean.getData().getRemark());
        mUserInfoName.setText(bean.getData().getName());
        // Tools.getUserLevelImage turns the level into a drawable resource id.
        mUserInfoLevel.setImageResource(Tools.getUserLevelImage(bean.getData().getLevel()));
        switch (bean.getData().getType()) {
            case "R":
                mUserInfoType.setText("创业致富中");
                break;
            case "G":
                mUserInfoType.setText("创业摸索中");
                break;
            case "I":
                mUserInfoType.setText("创业想法中");
                break;
            default:
                mUserInfoType.setText("还没有想好");
                break;
        }
        // Only M and W are matched; any other value leaves the text as it was.
        switch (bean.getData().getSex()) {
            case "M":
                mUserInfoSex.setText("男");
                break;
            case "W":
                mUserInfoSex.setText("女");
                break;
        }
        //已登录状态
        if (mUserBean != null) {
            //友好界面确定哪些信息是登录用户自己的
            if (bean.getData().getId() == mUserBean.getData().getId()) {
                mShowMenu = true;
                //以下为当前用户的个人信息
                //跳转个人信息设置界面
                mUserInfo.setOnClickListener((e) -> {
                    startActivity(new Intent(mContext, MyInfoActivity.class));
                });
                //显示登出按钮
                mUserInfoRemarkLogout.setVisibility(View.VISIBLE);
            } else {
                //不是当前登录用户的个人信息
                mShowMenu = false;
                mUserInfoRemarkLogout.setVisibility(View.GONE);
            }
            // Makes onCreateOptionsMenu run again with the new mShowMenu. It is skipped when
            // nobody is logged in, so the menu stays hidden in that case.
            invalidateOptionsMenu();
        }
    }
}
