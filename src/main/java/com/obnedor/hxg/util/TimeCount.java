/*
 * Counts down with CountDownTimer and forwards each tick and the finish to one optional listener.
 * The two sendValidCode helpers style a TextView as a disabled or re-enabled resend button; the
 * timer never calls them itself, so a listener must.
 */
package com.obnedor.hxg.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.jhbadddjs.R;

public class TimeCount extends CountDownTimer {

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
    public void sendValidCodeOnTick(TextView btn_sendValidCode, long millisUntilFinished) {
        btn_sendValidCode.setBackgroundColor(Color.parseColor("#c9caca"));
        btn_sendValidCode.setClickable(false);
        // Integer division floors the seconds: 4999 ms shows 4.
        btn_sendValidCode
                .setText(millisUntilFinished / 1000 + "秒后可重新发送");
    }

    public void sendValidCodeOnFinish(TextView btn_sendValidCode) {
        btn_sendValidCode.setText("重新获取验证码");
        btn_sendValidCode.setClickable(true);
        btn_sendValidCode.setBackgroundResource(R.drawable.btn_bg_blue_stoke_n);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With no listener set, ticks are dropped, so set it before start().
        if (m_ITimeCountListener != null) {
            m_ITimeCountListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (m_ITimeCountListener != null) {
            m_ITimeCountListener.onFinish();
        }
    }

    public void setTimerCountListener(ITimeCountListener timeCountListener) {
        this.m_ITimeCountListener = timeCountListener;
    }

    private ITimeCountListener m_ITimeCountListener;


    public interface ITimeCountListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
