/*
 * Registers a new account by phone number, SMS verification code and password. getCode checks the
 * phone number, asks the server to send a code and, on success, starts mDownTime on the Get Code
 * button. register checks all fields in a fixed order and sends the registration request, then
 * goes to LoginActivity on success. Both requests show the loading indicator and dismiss it on
 * completion or error, and server rejections are shown as a toast.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.DownTime;
import a7808.com.zhifubao.utils.VerificationUtils;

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

public class RegisterActivity extends BaseActivity {

    /**
     * Built in init around the Get Code button; getCode starts it, and onPause calls its onFinish.
     */
    private DownTime mDownTime;

    @BindView(R.id.register_phone)
    EditText mRegisterPhone;
    @BindView(R.id.register_code)
    EditText mRegisterCode;
    @BindView(R.id.register_getCode)
    Button mRegisterGetCode;
    @BindView(R.id.register_password)
    EditText mRegisterPassword;
    @BindView(R.id.register_confirm)
    EditText mRegisterConfirm;
    @BindView(R.id.register_submit)
    Button mRegisterSubmit;
    @BindView(R.id.register_login)
    TextView mRegisterLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mDownTime is created in init during onCreate, so it exists here; onFinish is called
        // whether or not the countdown was ever started.
        mDownTime.onFinish();
    }

    private void init() {
        mDownTime = new DownTime(60000, 1000, mRegisterGetCode);
        // The callback sets the button label back to the default get-code text.
        mDownTime.setCallback(() -> mRegisterGetCode.setText("获取验证码"));
        mRegisterLogin.setOnClickListener(v -> {
            startActivity(new Intent(mContext, LoginActivity.class));
        });
        mRegisterGetCode.setOnClickListener(v -> {
            getCode();
        });
        mRegisterSubmit.setOnClickListener(v -> {
            register();
        });
    }

    private void register() {
        String phone = mRegisterPhone.getText().toString();
        String code = mRegisterCode.getText().toString();
        String password = mRegisterPassword.getText().toString();
        String confirm = mRegisterConfirm.getText().toString();
        // Checks stop at the first failing field and set an error only on that field, so the user
        // fixes one problem at a time: phone, phone format, code, password, password format,
        // confirmation, match.
        if (phone.isEmpty()) {
            mRegisterPhone.setError("请输入您的手机号");
        } else if (!VerificationUtils.matcherPhoneNum(phone)) {
            mRegisterPhone.setError("请输入正确的手机号");
        } else if (code.isEmpty()) {
            mRegisterCode.setError("请输入您的验证码");
        } else if (password.isEmpty()) {
            mRegisterPassword.setError("请输入您的密码");
        } else if (!VerificationUtils.matcherPassword(password)) {
            mRegisterPassword.setError("密码必须大于6位");
        } else if (confirm.isEmpty()) {
            mRegisterConfirm.setError("请再次输入您的密码");
        } else if (!password.equals(confirm)){
            mRegisterConfirm.setError("两次输入密码不一致");
        }else {
            final Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_REGISTER, ReplyBean.class);
            // Sending confirm as the password is equivalent, because the branch above has already
            // made sure it equals password.
            request.add("phone", phone).add("code", code).add("password", confirm);
            RxNoHttp.request(mContext, request, new Subscriber<Response<ReplyBean>>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                }

                @Override
                public void onNext(Response<ReplyBean> replyBeanResponse) {
                    ReplyBean replyBean = replyBeanResponse.get();
                    // Registration succeeds only on REPLY_OK; this activity then finishes, so
                    // going back does not return to the filled-in form.
                    if (replyBean.getCode() == ConstUtils.REPLY_OK) {
                        toast("注册成功! 请登录");
                        startActivity(new Intent(mContext,LoginActivity.class));
                        finish();
                    }else {
                        toast(replyBean.getMsg());
                    }
                }
            });
            // The loading indicator is shown after the request is dispatched and is removed by
            // onCompleted or onError.
            showLoading();
        }
    }

    /**
     * Validates only the phone number; the countdown starts only when the server confirms a code
     * was sent, so a rejected request leaves the button as it was.
     */
    public void getCode() {
        String phone = mRegisterPhone.getText().toString();
        if (phone.isEmpty()) {
            mRegisterPhone.setError("请输入您的手机号");
        } else if (!VerificationUtils.matcherPhoneNum(phone)) {
            mRegisterPhone.setError("请输入正确的手机号");
        } else {
            final Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_CODE, ReplyBean.class);
            request.add("phone", phone);
            RxNoHttp.request(mContext, request, new Subscriber<Response<ReplyBean>>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                }

                @Override
                public void onNext(Response<ReplyBean> replyBeanResponse) {
                    ReplyBean replyBean = replyBeanResponse.get();
                    if (replyBean.getCode() == ConstUtils.REPLY_OK) {
                        toast("验证码已发送至您的手机");
                        mDownTime.start();
                    } else {
                        toast(replyBean.getMsg());
                    }
                }
            });
            showLoading();
        }
    }
}
