/*
 * Counts down and, when given a TextView, shows the remaining seconds in it and keeps it disabled
 * until time runs out. At the end it re-enables the view and calls the optional Callback.
 */
package a7808.com.zhifubao.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class DownTime extends CountDownTimer {

    private TextView mTextView;
    private Callback mCallback;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public DownTime(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    /**
     * Without a TextView, only the callback reacts, at the end of the countdown.
     */
    public DownTime(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextView != null) {
            mTextView.setText(msecToString(millisUntilFinished));
            // Disabled again on every tick, so the view stays unclickable for the whole countdown.
            mTextView.setEnabled(false);
        }
    }

    @Override
    public void onFinish() {
        if (mCallback != null) {
            mCallback.isTime();
        }
        if (mTextView != null) {
            mTextView.setEnabled(true);
        }
        cancel();
    }

    /**
     * Only the seconds within the current minute are printed, padded to two digits. For example,
     * 65,500 ms gives 65 seconds, minute 1 and second 5, so the text reads "05" followed by the
     * seconds unit.
     */
    private String msecToString(long msec) {
        long second = msec / 1000;
        long hour = second / 3600;
        long minute = (second / 60) % 60;
        second = second % 60;
        return String.format("%02d %s", second, "秒");
    }

    public interface Callback {
        void isTime();
    }
}
