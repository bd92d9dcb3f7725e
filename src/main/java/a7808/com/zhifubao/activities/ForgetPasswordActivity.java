/*
 * Handles a password reset by phone: one button asks the server to send a verification code and
 * starts a countdown on that button, and the other validates the form and posts the phone, code
 * and new password. Both requests go through RxNoHttp with a Subscriber whose onCompleted and
 * onError both hide the loading indicator, which each method shows right after sending. The shared
 * DownTime is built in init, started only when a code request succeeds, and cancelled in
 * onDestroy. A successful reset opens the login screen and closes this one.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import rx.Subscriber;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.forget_phone)
    EditText mForgetPhone;
    @BindView(R.id.forget_code)
    EditText mForgetCode;
    @BindView(R.id.forget_getCode)
    Button mForgetGetCode;
    @BindView(R.id.forget_password)
    EditText mForgetPassword;
    @BindView(R.id.forget_confirm)
    EditText mForgetConfirm;
    @BindView(R.id.forget_submit)
    Button mForgetSubmit;
    /**
     * Built in init during onCreate, so it is non-null by the time onDestroy cancels it.
     */
    private DownTime mDownTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);
        // Binding must come before init, which dereferences the bound views; otherwise the
        // listeners would be set on null fields.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDownTime.cancel();
    }

    private void init() {
        // Both numbers are in one unit, so the countdown spans 60 steps of the second value; the
        // button is passed in so DownTime can act on it.
        mDownTime = new DownTime(60 * 1000, 1000, mForgetGetCode);
        // Restores the button's original label through the callback that DownTime holds.
        mDownTime.setCallback(() -> mForgetGetCode.setText("获取验证码"));
        mForgetGetCode.setOnClickListener(view -> getCode());
        mForgetSubmit.setOnClickListener(view -> register());
    }

    private void register() {
        String phone = mForgetPhone.getText().toString();
        String code = mForgetCode.getText().toString();
        String password = mForgetPassword.getText().toString();
        String confirm = mForgetConfirm.getText().toString();
        // The checks run in order and stop at the first failure, so each tap flags only one field;
        // an empty code with a mismatched confirmation flags only the code field.
        if (phone.isEmpty()) {
            mForgetPhone.setError("请输入您的手机号");
        } else if (!VerificationUtils.matcherPhoneNum(phone)) {
            mForgetPhone.setError("请输入正确的手机号");
        } else if (code.isEmpty()) {
            mForgetCode.setError("请输入您的验证码");
        } else if (password.isEmpty()) {
            mForgetPassword.setError("请输入您的密码");
        } else if (!VerificationUtils.matcherPassword(password)) {
            mForgetPassword.setError("密码必须大于6位");
        } else if (confirm.isEmpty()) {
            mForgetConfirm.setError("请再次输入您的密码");
        } else if (!password.equals(confirm)) {
            mForgetConfirm.setError("两次输入密码不一致");
        } else {
            // This branch runs only when every check passes, so confirm equals password and
            // sending confirm as the password sends the same text.
            Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_FORGET_PASSWORD, ReplyBean.class);
            request.add("phone", phone)
                    .add("code", code)
                    .add("password", confirm);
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
                    // Any code other than REPLY_OK leaves the user on this screen and shows the
                    // server's own message.
                    if (replyBean.getCode() == ConstUtils.REPLY_OK) {
                        toast("修改成功! \n请登录");
                        startActivity(new Intent(mContext, LoginActivity.class));
                        // Finishing after starting the login screen keeps the back button from
                        // returning to the reset form.
                        finish();
                    } else {
                        toast(replyBean.getMsg());
                    }
                }
            });
            // Called after the request is handed to RxNoHttp; the subscriber's onCompleted or
            // onError hides it again.
            showLoading();
        }
    }

    /**
     * Only the phone field is checked here; the code, password and confirmation fields are
     * ignored.
     */
    public void getCode() {
        String phone = mForgetPhone.getText().toString();
        if (phone.isEmpty()) {
            mForgetPhone.setError("请输入您的手机号");
        } else if (!VerificationUtils.matcherPhoneNum(phone)) {
            mForgetPhone.setError("请输入正确的手机号");
        } else {

            Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_GET_CODE, ReplyBean.class);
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
                        // The countdown starts only after the server confirms the send, not when
                        // the button is tapped and not when the request fails.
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
