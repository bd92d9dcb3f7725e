/*
 * Lets a signed-in user send feedback text and a contact detail to the server. onCreate binds the
 * views and runs init, which prompts and closes the screen when there is no user, and sets up the
 * toolbar and submit button. submit checks both fields, posts them with the user's token, and
 * shows a loading state until the request completes or fails; an OK reply closes the screen, and
 * any other code shows the server's message.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import rx.Subscriber;

public class FeedbackActivity extends BaseActivity {
  @BindView(R.id.feedback_toolbar)
  Toolbar mFeedbackToolbar;
  @BindView(R.id.feedback_content)
  EditText mFeedbackContent;
  @BindView(R.id.feedback_contact)
  EditText mFeedbackContact;
  @BindView(R.id.feedback_submit)
  Button mFeedbackSubmit;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    ButterKnife.bind(this);
    init();
  }

  private void init() {
    // finish only schedules the activity to close, so the toolbar and listener setup below still
    // runs in that case.
    if (mUserBean == null) {
      toast("请先登录");
      finish();
    }
    setSupportActionBar(mFeedbackToolbar);
    getSupportActionBar().setTitle("意见反馈");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mFeedbackSubmit.setOnClickListener(view -> submit());
  }

  private void submit() {
    String content = mFeedbackContent.getText().toString();
    String contact = mFeedbackContact.getText().toString();
    // Content is checked before contact, so each tap marks only the first empty field and sends
    // nothing.
    if (content.isEmpty()) {
      mFeedbackContent.setError("您没有输入任何内容");
      return;
    }
    if (contact.isEmpty()) {
      mFeedbackContact.setError("请输入您的联系方式");
      return;
    }

    Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_POST_FEEDBACK, ReplyBean.class);
    request.add("content", content).add("contact", contact).add("userToken", mUserBean.getData().getToken()); //用户token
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
          toast("发布成功");
          finish();
        } else {
          toast(replyBean.getMsg());
        }
      }
    });
    // Loading is shown after the request is handed to RxNoHttp; the subscriber dismisses it in
    // both onCompleted and onError.
    showLoading();
  }
}
