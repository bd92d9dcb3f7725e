/*
 * Lets a logged-in user edit a profile and send it to the server. init either closes the screen
 * when no user is cached, or fills the form from mUserBean and wires the clicks. Tapping the
 * avatar starts an image pick, and onActivityResult passes the picked image through a square crop
 * into mImageFile. submit validates the form, builds the update request, compresses the image if
 * there is one, and hands the request to apiUpdateUser, which caches the returned user and closes
 * the screen on success.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.L;
import a7808.com.zhifubao.utils.VerificationUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import rx.Subscriber;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.my_info_toolbar)
    Toolbar mMyInfoToolbar;
    @BindView(R.id.my_info_image)
    CircleImageView mMyInfoImage;
    @BindView(R.id.my_info_avatar)
    LinearLayout mMyInfoAvatar;
    @BindView(R.id.my_info_name)
    EditText mMyInfoName;
    @BindView(R.id.my_info_gender_woman)
    RadioButton mMyInfoGenderWoman;
    @BindView(R.id.my_info_gender_man)
    RadioButton mMyInfoGenderMan;
    @BindView(R.id.my_info_gender_radioGroup)
    RadioGroup mMyInfoGenderRadioGroup;
    @BindView(R.id.my_info_email)
    EditText mMyInfoEmail;
    @BindView(R.id.my_info_birthday)
    EditText mMyInfoBirthday;
    @BindView(R.id.my_info_remark)
    EditText mMyInfoRemark;
    @BindView(R.id.my_info_type)
    TextView mMyInfoType;
    @BindView(R.id.my_info_submit)
    Button mMyInfoSubmit;

    /**
     * Type letter sent as the "type" field. It starts as 'I' and is overwritten by renderUser for
     * a known stored value and by the popup menu, so a user with an unknown stored type submits
     * 'I' unless they pick another.
     */
    private char mType = 'I';
    /**
     * Cropped avatar file; it stays null until a crop succeeds, and submit attaches an image only
     * when it is set.
     */
    private File mImageFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Without a cached user there is no token to submit with, so the screen closes. The return
        // keeps the rest of init from dereferencing the null bean.
        if (mUserBean == null) {
            toast("请先登录");
            finish();
            return;
        }
        setSupportActionBar(mMyInfoToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle("关于");
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The menu is anchored to the type label and built once; the label's click listener reuses
        // this same instance.
        PopupMenu popupMenu = new PopupMenu(this, mMyInfoType);
        popupMenu.getMenuInflater().inflate(R.menu.menu_business, popupMenu.getMenu());
        //设置Menu的项的点击事件
        popupMenu.setOnMenuItemClickListener(item -> {
            // The label shows the picked item's title, while mType gets the letter for that item
            // id. Any other id leaves mType unchanged.
            mMyInfoType.setText(item.getTitle());
            if (item.getItemId() == R.id.menu_business_type_g) {
                mType = 'G';
            } else if (item.getItemId() == R.id.menu_business_type_i) {
                mType = 'I';
            } else if (item.getItemId() == R.id.menu_business_type_r) {
                mType = 'R';
            }
            return false;
        });
        //设置点击事件
        mMyInfoType.setOnClickListener(view -> {
            popupMenu.show();
        });
        mMyInfoImage.setOnClickListener(view -> {
            selectAvatar();
        });
        mMyInfoAvatar.setOnClickListener(view -> {
            selectAvatar();
        });
        renderUser(mUserBean);
        mMyInfoSubmit.setOnClickListener(view -> {
            submit();
        });
    }

    /**
     * Checks run in this order: name, email presence, email format. The first failure marks its
     * field and returns before the loading indicator is shown or any request is built.
     */
    private void submit() {
        String name = mMyInfoName.getText().toString();
        String email = mMyInfoEmail.getText().toString();
        String remark = mMyInfoRemark.getText().toString();
        if (name.trim().isEmpty()) {
            mMyInfoName.setError("名称不能为空");
            return;
        }
        // Gender is 'M' whenever the woman button is unchecked, including when neither button is
        // checked.
        char gender = 'M';
        if (mMyInfoGenderWoman.isChecked()) {
            gender = 'W';
        }
        if (email.trim().isEmpty()) {
            mMyInfoEmail.setError("email不能为空");
            return;
        }
        if (!VerificationUtils.matcherEmail(email)) {
            mMyInfoEmail.setError("请输入正确的email");
            return;
        }

        showLoading();

        // The token comes from the bean checked in init. Name and email are sent untrimmed,
        // although only their trimmed form is tested for emptiness.
        final Request<UserBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_UPDATE_USER, UserBean.class);
        request.add("userToken", mUserBean.getData().getToken())
                .add("name", name)
                .add("type", mType)
                .add("email", email)
                .add("sex", gender)
                .add("remark", remark);

        // With an avatar, the upload waits for compression, so apiUpdateUser is called from the
        // compressor callbacks. Without one, the request goes out at once.
        if (mImageFile != null) {
            request.add("faces", mImageFile);
            // 压缩
            Luban.get(mContext).load(mImageFile)
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            request.add("faces", file);
                            apiUpdateUser(request);
                        }

                        @Override
                        public void onError(Throwable e) {
                            L.e(e.getMessage());
                            // The request still holds the uncompressed file that was added before
                            // compression started.
                            apiUpdateUser(request); // 压缩失败时上传原图
                        }
                    }).launch();
        } else {
            apiUpdateUser(request);
        }
    }

    /**
     * onNext judges success by the code in the reply body; only REPLY_OK caches the user and
     * closes the activity. The loading indicator from submit is dismissed in both onCompleted and
     * onError.
     */
    private void apiUpdateUser(Request<UserBean> request) {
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
                UserBean userBean = userBeanResponse.get();
                if (userBean.getCode() == ConstUtils.REPLY_OK) {
                    toast("保存成功!");
                    mACache.put(ConstUtils.Key.USER_BEAN, userBean);
                    finish();
                } else {
                    toast(userBean.getMsg());
                }
            }
        });
    }

    private void selectAvatar() {
        Crop.pickImage(this);
    }

    /**
     * The bean's data, face, type and sex are dereferenced or switched on directly, so none of
     * them may be null.
     */
    private void renderUser(UserBean userBean) {
        // 显示头像
        if (!userBean.getData().getFace().isEmpty()) {
            // A non-empty face URL is loaded with the default avatar as both placeholder and error
            // fallback.
            Picasso.with(mContext)
                    .load(userBean.getData().getFace())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .into(mMyInfoImage);
        } else {
            mMyInfoImage.setImageResource(R.mipmap.default_avatar);
        }
        // 显示UserName
        mMyInfoName.setText(userBean.getData().getName());
        // 显示email
        mMyInfoEmail.setText(userBean.getData().getEmail());
        // 显示remark
        mMyInfoRemark.setText(userBean.getData().getRemark());
        // 显示Type
        switch (userBean.getData().getType()) {
            case "I":
                mMyInfoType.setText("创业想法中");
                mType = 'I';
                break;
            case "G":
                mMyInfoType.setText("创业摸索中");
                mType = 'G';
                break;
            case "R":
                mMyInfoType.setText("创业致富中");
                mType = 'R';
                break;
            // An unknown type changes only the label; mType keeps its previous value, normally
            // 'I'.
            default:
                mMyInfoType.setText("还没有想好");
                break;
        }
        // 显示sex
        switch (userBean.getData().getSex()) {
            case "M":
                mMyInfoGenderMan.setChecked(true);
                break;
            case "W":
                mMyInfoGenderWoman.setChecked(true);
                break;
            // Any other stored sex leaves both buttons unchecked, which submit then sends as 'M'.
            default:
                break;
        }

    }

    /**
     * Handles the two-step avatar flow: a pick result starts a crop, and a crop result becomes
     * mImageFile. Cancelled steps match neither branch, and the current image stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // Every crop writes to the same cropped.jpg in the cache directory, so each new crop
            // overwrites the last.
            Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
            Crop.of(result.getData(), destination).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK && result != null) {
            Uri output = Crop.getOutput(result);
            L.i(output.getPath());
            mImageFile = new File(output.getPath());
            // Setting a resource first clears the view's stored URI. setImageURI then reloads the
            // file even when the new URI equals the previous one, which it always does with the
            // fixed cropped.jpg path.
            mMyInfoImage.setImageResource(R.mipmap.banner_default);
            mMyInfoImage.setImageURI(output);
        }
    }

}
