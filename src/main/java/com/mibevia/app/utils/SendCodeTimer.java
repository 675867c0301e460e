package com.mibevia.app.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Countdown for a resend control. It shows whole seconds left and disables the view while
 * counting, then re-enables it with "重新获取".
 */
public class SendCodeTimer extends CountDownTimer {

    private TextView textView;
    private View view;
    public long millisRemaining;

    public interface Callback {
        void onTick2(long millisUntilFinished);

        void onFinish2();
    }
    private Callback callback;

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public SendCodeTimer(long millisInFuture, long countDownInterval,View... views) {
        // Only the first view is used; a view without text is only disabled and enabled. The
        // callback path runs only when no view is passed.
        super(millisInFuture, countDownInterval);
        if (views.length>0){
            view=views[0];
            if (view instanceof  TextView){
                textView= (TextView)view;
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Kept for callers that read the time left after a tick.
        this.millisRemaining=millisUntilFinished;
        if(callback!=null&&view==null){
            callback.onTick2(millisUntilFinished);
        }else {
            if (textView != null) {
                // Integer division truncates: 59500 ms left shows "59s".
                textView.setText("" + (millisUntilFinished / 1000 + "s"));
                textView.setEnabled(false);
            } else {
                view.setEnabled(false);
            }
        }
    }

    @Override
    public void onFinish() {
        if(callback!=null&&view==null){
            callback.onFinish2();
        }else {
            if (textView != null) {
                textView.setEnabled(true);
                textView.setText("重新获取");
            } else {
                view.setEnabled(true);
            }
        }
    }
}
