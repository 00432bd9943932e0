package com.velteto.airpurification.utils;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 计时器
 */
public class VerificationCodeTimer extends CountDownTimer {
    private Handler mHandler;


    /**
     * @param millisInFuture    The number of millis in the future
     *                          to get message
     * @param delayMillis       The interval along the way to receive message
     *                          callbacks.
     * @param handler           The handler that receives the tick and finish messages
     */
    public VerificationCodeTimer(long millisInFuture, long delayMillis, Handler
            handler) {
        super(millisInFuture, delayMillis);
        mHandler = handler;
    }

    /**
     * Sends END_RUNNING as both the what code and the obj, so receivers can dispatch on what.
     */
    public void onFinish() {
        if (mHandler != null)
            mHandler.obtainMessage(Constants.END_RUNNING, Constants
                    .END_RUNNING).sendToTarget();
    }

    /**
     * Each tick posts IN_RUNNING with the remaining milliseconds boxed as a Long in obj.
     */
    public void onTick(long millisUntilFinished) {

        // With no handler, ticks are dropped.
        if (mHandler != null) {
            mHandler.obtainMessage(Constants.IN_RUNNING, millisUntilFinished)
                    .sendToTarget();
        }
    }
}
