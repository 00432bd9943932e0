package com.velteto.airpurification.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.velteto.airpurification.utils.VerificationCodeTimer;

/**
 * Runs a VerificationCodeTimer while started: the handler set with setHandler gets
 * Constants.IN_RUNNING every interval and Constants.END_RUNNING at the end. Each start begins a new
 * count; stopping the service cancels it.
 */
public class VerificationService extends Service {
    private static Handler handler;
    private static long millisInFuture = 60 * 1000;
    private static long interval = 1000;

    private VerificationCodeTimer timer;

    /**
     * Must be called before the service is started.
     */
    public static void setHandler(Handler handler, long millisInFuture, long interval) {
        VerificationService.handler = handler;
        VerificationService.millisInFuture = millisInFuture;
        VerificationService.interval = interval;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new VerificationCodeTimer(millisInFuture, interval, handler);
        timer.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
