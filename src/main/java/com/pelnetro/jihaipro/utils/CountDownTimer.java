/*
 * Schedules repeated onTick callbacks until a fixed deadline and then calls onFinish, by posting
 * messages to a Handler that reschedule themselves. startAfter fixes the deadline on the
 * elapsed-realtime clock and posts the first message. Each handled message measures the time left
 * and then does one of three things: it finishes, it waits out a remainder shorter than one
 * interval without ticking, or it ticks and posts the next message. cancel removes pending
 * messages and sets a flag that the tick branch checks before it reschedules.
 */
package com.pelnetro.jihaipro.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 计时器
 *
 */
public abstract class CountDownTimer {

    /**
     * 总时长
     */
    private final long millisInFuture;

    /**
     * 回调间隔时长
     */
    private final long countDownInterval;

    /**
     * 结束的时候
     */
    private long finishTime;

    private static final int MSG_TICK = 1;

    /**
     * 是否取消计时
     */
    private boolean cancelled = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the timer, so
     * every callback runs on that thread, and that thread must have a Looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {
                final long left = finishTime - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    onFinish();
                } else if (left < countDownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG_TICK), left);
                } else {
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(left);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) {
                        // Example: with an interval of 1000 and an onTick that takes 2500, delay
                        // goes -1500, then -500, then 500, so the next tick lands on the next
                        // interval boundary and the missed ticks are skipped.
                        delay += countDownInterval;
                    }

                    if (!cancelled) {
                        sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                    }
                }
            }
        }
    };

    /**
     *
     * @param millisInFuture    总时长
     * @param countDownInterval 更新时间
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 取消计时器，移除待处理的计时消息。
     */
    public final void cancel() {
        handler.removeMessages(MSG_TICK);
        cancelled = true;
    }

    /**
     * 开始计时
     *
     */
    public synchronized final CountDownTimer start() {
        return startAfter(0);
    }

    /**
     * 延迟指定毫秒后开始计时
     */
    public synchronized final CountDownTimer startAfter(long delay) {
        // A total of zero or less calls onFinish at once, on the caller's thread, and posts no
        // message.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // The deadline counts from now, so a start delay uses up part of the total:
        // startAfter(500) with a total of 3000 first ticks with about 2500 left.
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), delay);
        cancelled = false;
        return this;
    }

    /**
     * 是否取消
     *
     * @return 是否已取消
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 参数是剩余多少时间
     *
     * @param millisUntilFinished 剩余时间, in milliseconds
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 结束时方法回调
     */
    public abstract void onFinish();
}
