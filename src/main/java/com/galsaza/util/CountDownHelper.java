package com.galsaza.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时
 * <p>
 * init(total, interval) sets the count; start() calls onTick(total, total) at once, then
 * onTick with one less every interval milliseconds down to 1, and onFinish() when it reaches 0.
 * The callbacks run on the main thread. cancel() stops the count without calling onFinish().
 */
public abstract class CountDownHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable ticker = new TickRunnable();
    private int total;
    private int interval;
    private int remaining;

    public CountDownHelper() {
    }

    /**
     * @param remaining 剩余的次数（秒）
     * @param total     倒计时总数
     */
    public abstract void onTick(int remaining, int total);

    public abstract void onFinish();

    /**
     * @param total    倒计时总数，例如60
     * @param interval 间隔毫秒数，例如1000
     */
    public void init(int total, int interval) {
        this.total = total;
        this.interval = interval;
    }

    public void start() {
        handler.removeCallbacks(ticker);
        remaining = total;
        tick();
    }

    public void cancel() {
        handler.removeCallbacks(ticker);
    }

    private void tick() {
        if (remaining <= 0) {
            onFinish();
            return;
        }
        onTick(remaining, total);
        remaining--;
        handler.postDelayed(ticker, interval);
    }

    private class TickRunnable implements Runnable {
        @Override
        public void run() {
            tick();
        }
    }
}
