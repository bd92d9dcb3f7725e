/*
 * Full-screen dialog for composing a topic post made of text plus either up to nine gallery images
 * and a shared link, or a list of vote options. It shows the author's name and avatar and enables
 * submit only while the text is non-empty. Link entry validates the URL, then fetches the page to
 * replace the preview with its title and first image. Submit builds one multipart request with
 * token, sort and content, adds the link and vote when present, and compresses images larger than
 * 200 KB on a background thread. It posts once every image is attached, then dismisses when the
 * server reply carries the success code.
 */
package a7808.com.zhifubao.views;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.BaseActivity;
import a7808.com.zhifubao.adapters.AddVoteAdapter;
import a7808.com.zhifubao.bean.ReplyBean;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.request.JavaBeanRequest;
import a7808.com.zhifubao.request.RxNoHttp;
import a7808.com.zhifubao.utils.ConstUtils;
import a7808.com.zhifubao.utils.L;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import rx.Subscriber;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SendTopicDialog extends Dialog {


    /**
     * Host activity, used as context and for toasts and the loading indicator.
     */
    private BaseActivity mActivity;
    /**
     * Empty means no link; submit checks the pattern again before sending it.
     */
    private String mLink = "";
    /**
     * Images picked in the gallery; replaced on each pick and cleared by vote(). An empty list
     * lets submit post at once, skipping compression.
     */
    private List<MediaBean> mImages = new ArrayList<>();
    private UserBean mUserBean;
    /**
     * Sent as the "sort" parameter of the post request.
     */
    private int mSort;
    /**
     * Shown in the sort label at the top of the dialog.
     */
    private String mTitle;
    /**
     * Stays null until vote() runs, so submit adds no vote unless vote mode was entered.
     */
    private AddVoteAdapter mAddVoteAdapter;

    @BindView(R.id.send_topic_image)
    CircleImageView mSendTopicImage;
    @BindView(R.id.send_topic_name)
    TextView mSendTopicName;
    @BindView(R.id.send_topic_submit)
    Button mSendTopicSubmit;
    @BindView(R.id.post_topic_content)
    EditText mPostTopicContent;
    @BindView(R.id.post_topic_add_images)
    ImageView mPostTopicAddImages;
    @BindView(R.id.post_topic_add_link)
    ImageView mPostTopicAddLink;
    @BindView(R.id.send_topic_sort)
    TextView mSendTopicSort;
    @BindView(R.id.post_topic_images)
    GridLayout mPostTopicImages;
    @BindView(R.id.post_topic_link)
    LinearLayout mPostTopicLink;
    @BindView(R.id.post_topic_link_title)
    TextView mPostTopicLinkTitle;
    @BindView(R.id.post_topic_link_image)
    ImageView mPostTopicLinkImage;
    @BindView(R.id.post_topic_add_vote)
    ImageView mPostTopicAddVote;
    @BindView(R.id.post_topic_more_vote)
    LinearLayout mPostTopicMoreVote;
    @BindView(R.id.post_topic_more_vote_recyclerView)
    RecyclerView mPostTopicMoreVoteRecyclerView;
    @BindView(R.id.post_topic_linearLayout)
    LinearLayout mPostTopicLinearLayout;
    @BindView(R.id.post_topic_bottom)
    LinearLayout mPostTopicBottom;

    /**
     * Only stores arguments; views are bound in onCreate, so init() cannot run before the dialog
     * is first shown.
     */
    public SendTopicDialog(BaseActivity activity, UserBean userBean, int sort, String title) {
        super(activity, R.style.SendTopicDialog);
        this.mActivity = activity;
        this.mUserBean = userBean;
        this.mSort = sort;
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_send_topic);
        ButterKnife.bind(this);
        // ADJUST_RESIZE shrinks the window when the keyboard opens, and STATE_HIDDEN keeps the
        // keyboard closed when the dialog appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Set after setContentView so the dialog window fills the whole screen instead of wrapping
        // its content.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
        init();
    }

    @Override
    public void onBackPressed() {
        // Closes at once only when there is no text and no image; a link or vote options alone do
        // not trigger the discard prompt.
        if (mPostTopicContent.getText().toString().isEmpty() && mImages.size() <= 0){
            super.onBackPressed();
        }else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            alertDialogBuilder.setTitle("要舍弃这条信息吗?");
            alertDialogBuilder.setNegativeButton("取消", (DialogInterface dialogInterface, int which) -> {
            });
            alertDialogBuilder.setPositiveButton("确定", (DialogInterface dialogInterface, int which) -> {
                // Calls Dialog's own back handling, so this override is not entered again and the
                // prompt does not reappear.
                super.onBackPressed();
            });
            alertDialogBuilder.show();
        }
    }

    private void init() {
        mPostTopicAddImages.setOnClickListener(view -> addImages());
        mPostTopicAddLink.setOnClickListener(view -> addLink());
        mPostTopicLink.setOnClickListener(view -> addLink());
        mSendTopicSubmit.setOnClickListener(view -> submit());
        mPostTopicAddVote.setOnClickListener(view -> vote());

        // Assumes the user bean carries data; name and avatar come from it, and the avatar falls
        // back to the default banner on failure.
        mSendTopicName.setText(mUserBean.getData().getName());
        mSendTopicSort.setText(mTitle);

        Picasso.with(mActivity)
                .load(mUserBean.getData().getFace())
                .placeholder(R.mipmap.banner_default)
                .error(R.mipmap.banner_default)
                .into(mSendTopicImage);


        mPostTopicContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Submit is enabled only while the text is non-empty. Its state before the first
                // edit comes from the layout, because this runs only on changes.
                if (charSequence.length() <= 0) {
                    mSendTopicSubmit.setEnabled(false);
                    mSendTopicSubmit.setTextColor(Color.GRAY);
                } else {
                    mSendTopicSubmit.setEnabled(true);
                    mSendTopicSubmit.setTextColor(Color.WHITE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Switches the dialog into vote mode. Image, link and vote controls are hidden, and nothing
     * here shows them again.
     */
    private void vote() {
        mPostTopicImages.setVisibility(View.GONE);
        mPostTopicLink.setVisibility(View.GONE);
        mPostTopicAddImages.setVisibility(View.GONE);
        mPostTopicAddLink.setVisibility(View.GONE);
        mPostTopicAddVote.setVisibility(View.GONE);
        mPostTopicMoreVote.setVisibility(View.VISIBLE);
        mPostTopicMoreVoteRecyclerView.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mPostTopicMoreVoteRecyclerView.setLayoutManager(linearLayoutManager);
        List<String> list = new ArrayList<>();
        // Two empty entries seed the list, matching the minimum of two options that submit
        // requires before it sends a vote.
        list.add("");
        list.add("");

        mAddVoteAdapter = new AddVoteAdapter(mActivity, list);

        mPostTopicMoreVoteRecyclerView.setAdapter(mAddVoteAdapter);

        // Each tap appends an empty option to the list passed to the adapter and reports the last
        // position as inserted. With two entries, the new one is at position 2.
        mPostTopicMoreVote.setOnClickListener(view -> {
            list.add("");
            mAddVoteAdapter.notifyItemInserted(mAddVoteAdapter.getItemCount() - 1);
        });

        // Drops any picked images and link so the post carries only the vote with the text.
        mImages.clear();
        mLink = "";
    }

    /**
     * Opens a prompt prefilled with the current link, cursor at the end; an empty entry clears the
     * stored link without touching the preview.
     */
    private void addLink() {
        View view = getLayoutInflater().inflate(R.layout.custom_edit_text, null);
        EditText editText = (EditText) view.findViewById(R.id.post_topic_link_editText);
        editText.setHint("http://");
        editText.setText(mLink);
        editText.setSelection(editText.getText().length());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setTitle("分享链接");
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setNegativeButton("取消", (DialogInterface dialogInterface, int which) -> {
        });
        alertDialogBuilder.setPositiveButton("确定", (DialogInterface dialogInterface, int which) -> {
            // Stored before validation, so a rejected entry still replaces the old link; submit's
            // own pattern check keeps it out of the request.
            mLink = editText.getText().toString();
            if (!mLink.isEmpty()) {

                Pattern pattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
                if (pattern.matcher(mLink).matches()) {
                    mActivity.toast("链接添加成功!");
                    mPostTopicLink.setVisibility(View.VISIBLE);
                    mPostTopicLinkTitle.setText(mLink);
                    // The preview first shows the raw URL and default image; the page fetch below
                    // may replace both.
                    mPostTopicLinkImage.setImageResource(R.mipmap.banner_default);

                    // Errors and completion are ignored, so a failed fetch leaves the URL text and
                    // default image in place.
                    Request<String> request = NoHttp.createStringRequest(mLink);
                    RxNoHttp.request(mActivity, request, new Subscriber<Response<String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Response<String> stringResponse) {

                            Document doc = Jsoup.parse(stringResponse.get(), mLink);

                            String webTitle = doc.title();

                            // A page without a title keeps the URL as the preview text.
                            if (!webTitle.equals("")) {
                                mPostTopicLinkTitle.setText(webTitle);
                            }

                            Elements imgs = doc.getElementsByTag("img");

                            // Only the first img element is used, and only if its src resolves to
                            // a non-empty absolute URL.
                            if (!imgs.isEmpty() && !imgs.get(0).absUrl("src").isEmpty()) {

                                L.d("加载图标");
                                Picasso.with(mActivity)
                                        .load(imgs.get(0).absUrl("src"))
                                        .resize(100, 100)
                                        .placeholder(R.mipmap.banner_default)
                                        .error(R.mipmap.banner_default)
                                        .into(mPostTopicLinkImage);

                            }
                        }
                    });
                } else {
                    mActivity.toast("请输入正确的链接!");
                    mPostTopicLink.setVisibility(View.GONE);
                }
            }
        });
        alertDialogBuilder.show();
    }

    private void addImages() {

        // Gallery picker limited to nine images with the camera hidden.
        RxGalleryFinal.with(mActivity)
                .maxSize(9)
                .hideCamera()
                .imageLoader(ImageLoaderType.PICASSO)
                .subscribe(new RxBusResultSubscriber<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                        // mImages is then replaced by the event's result list, so the clear only
                        // affects the previous list object.
                        mImages.clear();
                        mImages = imageMultipleResultEvent.getResult();

                        List<String> urls = new ArrayList<>();

                        for (MediaBean bean : mImages) {
                            urls.add("file://" + bean.getOriginalPath());
                        }

                        mPostTopicImages.setIsShowAll(true);
                        mPostTopicImages.setSpacing(4);
                        mPostTopicImages.setUrlList(urls);

                    }
                })
                .openGallery();
    }

    /**
     * Number of images already added to the current request; reset at the start of each
     * compression run and changed only while holding the request's lock.
     */
    private int mImagesSize;

    /**
     * Shows the loading indicator first; every path ends in postTopic, whose completion and error
     * callbacks hide it.
     */
    private void submit() {

        String content = mPostTopicContent.getText().toString();

        mActivity.showLoading();

        Request<ReplyBean> request = new JavaBeanRequest<>(ConstUtils.HttpApi.API_POST_TOPIC, ReplyBean.class);

        request.add("userToken", mUserBean.getData().getToken())
                .add("sort", mSort)
                .add("content", content);

        if (mLink != null && !mLink.isEmpty()) {
            // Same pattern as addLink, so only a link that passed there is sent.
            Pattern pattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
            if (pattern.matcher(mLink).matches()) {
                request.add("link", mLink);
            }
        }

        if (mAddVoteAdapter != null) {
            List<String> list = mAddVoteAdapter.getList();
            // A vote is sent only with at least two options, serialized as a JSON array such as
            // ["A","B"].
            if (list.size() >= 2){
                request.add("vote", JSON.toJSONString(list));
            }
        }

        // Without images the request is posted now; otherwise posting waits until every image is
        // attached.
        if (mImages.size() <= 0) {
            //没有图片
            postTopic(request);

        } else {
            //有图片
            imagesCompress(request);

        }
    }


    private void imagesCompress(Request<ReplyBean> request) {
        // Runs on a new thread so file size checks and compression setup stay off the UI thread.
        new Thread() {
            @Override
            public void run() {
                //子线程执行
                mImagesSize = 0;
                for (MediaBean bean : mImages) {
                    File file = new File(bean.getOriginalPath());
                    //压缩图片
                    if (file.length() < 200 * 1024) {

                        // Whichever attachment brings the count up to mImages.size() posts the
                        // request. With three images, two small ones reach 2 and the large one's
                        // callback reaches 3 and posts.
                        synchronized (request) {
                            request.add("images", file);
                            mImagesSize++;
                            if (mImagesSize >= mImages.size()) {
                                //发布帖子
                                postTopic(request);
                            }
                        }
                        // Skips the pause below, so only large files are spaced out.
                        continue;

                    } else {
                        Luban.get(mActivity)
                                .load(file)
                                .putGear(Luban.THIRD_GEAR)
                                .setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File compressedFile) {
                                        synchronized (request) {
                                            // Image parts are added in completion order, which can
                                            // differ from selection order.
                                            request.add("images", compressedFile);

                                            mImagesSize++;

                                            L.i("当前压缩图片"+mImagesSize);

                                            if (mImagesSize >= mImages.size()) {
                                                //发布帖子
                                                postTopic(request);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        L.e(e.getMessage());
                                        //压缩失败则上传原图
                                        onSuccess(file);
                                    }
                                })
                                .launch();
                    }

                    try {
                        // Waits 500 ms after starting each large file's compression before
                        // handling the next image.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Sends the built request; loading is hidden on completion or error.
     */
    private void postTopic(Request<ReplyBean> request) {
        RxNoHttp.request(mActivity, request, new Subscriber<Response<ReplyBean>>() {
            @Override
            public void onCompleted() {
                mActivity.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                L.e(e.getMessage());
                mActivity.dismissLoading();

            }

            @Override
            public void onNext(Response<ReplyBean> replyBeanResponse) {
                ReplyBean replyBean = replyBeanResponse.get();
                L.i(replyBean.toString());
                // Only REPLY_OK closes the dialog; any other code shows the server's message and
                // leaves the draft open, so submit can build a new request.
                if (replyBean.getCode() == ConstUtils.REPLY_OK) {
                    mActivity.toast("发布成功!");
                    dismiss();

                } else {
                    mActivity.toast(replyBean.getMsg());
                }
            }
        });
    }


}
