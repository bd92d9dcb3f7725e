/*
 * Collects a phone number and password, posts them to the login endpoint, and on an OK reply
 * caches the returned user, sets up push through Push and closes. Two links on the screen open the
 * reset and registration activities. The request's subscriber hides the loading indicator on
 * completion or error, and the indicator is shown right after the request is submitted.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.Push;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import rx.Subscriber;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.login_phone)
    EditText mLoginPhone;
    @BindView(R.id.login_password)
    EditText mLoginPassword;
    @BindView(R.id.login_forgetPassword)
    TextView mLoginForgetPassword;
    @BindView(R.id.login_submit)
    Button mLoginSubmit;
    @BindView(R.id.login_register)
    TextView mLoginRegister;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mLoginSubmit.setOnClickListener(view -> login());
        mLoginForgetPassword.setOnClickListener(view -> startActivity(new Intent(mContext, ForgetPasswordActivity.class)));
        mLoginRegister.setOnClickListener(view -> startActivity(new Intent(mContext, RegisterActivity.class)));
    }

    /**
     * Only emptiness is checked, phone first; unlike the reset form, the phone number's format is
     * not validated here.
     */
    private void login() {
        String phone = mLoginPhone.getText().toString();
        String password = mLoginPassword.getText().toString();
        if (phone.isEmpty()) {
            mLoginPhone.setError("手机不能为空");
        } else if (password.isEmpty()) {
            mLoginPassword.setError("密码不能为空");
        } else {
            Request<UserBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_LOGIN, UserBean.class);
            request.add("phone", phone)
                    .add("password", password);

            RxNoHttp.request(mContext, request, new Subscriber<Response<UserBean>>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                }

                @Override
                public void onNext(Response<UserBean> userBeanResponse) {
                    // The parsed bean carries both the status code and the user data, so one
                    // object is checked and then cached whole.
                    UserBean userBean = userBeanResponse.get();
                    if (userBean.getCode() == ConstUtils.REPLY_OK) {
                        toast("登录成功!");
                        // The whole reply bean goes into mACache under USER_BEAN before push setup
                        // runs with the application context.
                        mACache.put(ConstUtils.Key.USER_BEAN, userBean);
                        Push.setPush(mAppContext);
                        // No activity is started, so closing returns to whichever screen opened
                        // login.
                        finish();
                    } else {
                        toast(userBean.getMsg());
                    }
                }
            });
            showLoading();
        }
    }
}
