/*
 * Splash screen that shows one of three start images at random. It moves on to MainActivity either
 * when the image is tapped or when a three-second timer ends, and it finishes itself so that Back
 * does not return to it.
 */
package a7808.com.zhifubao.activities;

import a7808.com.zhifubao.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Random;

public class StartActivity extends BaseActivity {

    @BindView(R.id.start_image)
    ImageView mStartImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Choosing the image in onResume rather than onCreate picks a new one each time the screen
        // comes back to the foreground.
        randomImage();
    }

    /**
     * 初始化
     */

    private void init() {
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A tap jumps at once, but the timer keeps running, which is why onFinish checks
        // isFinishing.
        mStartImage.setOnClickListener((view) -> {
            jumpActivity();
        });

        // The timer runs 3000 ms in 1000 ms ticks. onTick is empty, so only the end matters.
        CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // 点击图片后已跳转时不再重复跳转
                if (!isFinishing()) {
                    jumpActivity();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 跳转页面
     */
    private void jumpActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack and marks it as finishing for the timer's
        // check.
        finish();
    }

    /**
     * 随机生成展示哪一张图片
     */
    private void randomImage() {
        // nextInt(3) yields 0, 1 or 2 with equal chance, one value for each image case below.
        int num = new Random().nextInt(3);
        switch (num) {
            case 0:
                mStartImage.setImageResource(R.mipmap.start_page_1);
                break;
            case 1:
                mStartImage.setImageResource(R.mipmap.start_page_2);
                break;
            case 2:
                mStartImage.setImageResource(R.mipmap.start_page_3);
                break;
            default:
                mStartImage.setImageResource(R.mipmap.start_page_3);
                break;
        }
    }

}
