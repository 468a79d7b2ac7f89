/*
 * Repeating timer that calls onTick every interval milliseconds on its handler's thread. start
 * posts message 1, and each tick reposts it; pause swaps the queued 1 for message 2, and resume
 * swaps it back. stop marks the handler stopped and drops it, so a later start builds a fresh
 * handler.
 */
package com.galsaza.common;

import android.annotation.SuppressLint;

/**
 * @Type LoopTimer
 * @desc 循环计时器, 消息1代表计时, 消息2代表暂停
 */
@SuppressLint("HandlerLeak")
public abstract class LoopTimer {

    int interval;
    private TimerHandler handler;
    
    public LoopTimer() {
        // A Handler built without a Looper binds to the constructing thread's Looper, so that
        // thread needs one, and onTick runs there.
        handler = new TimerHandler(this);
    }
    
    /**     
     * 继承自LoopTimer的类，主要是实现onTick方法
     */
    public abstract void onTick();

    /** 
     * 停止计时器
     */
    public final void stop() {
        if(handler != null) {
            handler.markStopped();
            //释放引用
            handler = null;
        }
    }
    
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * @desc 暂停计时
     */
    public final void pause() {
        // Removing the pending message 1 breaks the repost chain; message 2 goes to the front so
        // it is handled before anything already queued.
        handler.removeMessages(1);
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(2));
    }

    /** 
     * @desc 恢复计时
     */
    public final void resume() {
        // A tick still queued (start() before the first resume) is replaced, not doubled.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(1));
    }
    
    /**
     * @desc 开始计时器.定时调用onTick()方法
     */
    public final synchronized LoopTimer start() {
        if(handler == null) {
            handler = new TimerHandler(this);
        }
        // interval starts at 0, so without setInterval each tick reposts immediately. Calling
        // start twice queues two chains, doubling the tick rate.
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }
}
