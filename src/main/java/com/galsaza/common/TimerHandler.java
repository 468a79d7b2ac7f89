/*
 * Drives LoopTimer. Message 1 runs onTick and schedules the next 1 after owner.interval; message 2
 * does nothing, which stops the chain. Once stopped, any message clears both kinds.
 */
package com.galsaza.common;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {
    final LoopTimer owner;
    private boolean stopped;

    TimerHandler(LoopTimer timer) {
        super();
        this.stopped = false;
        this.owner = timer;
    }

    public void markStopped() {
        this.stopped = true;
    }

    @Override
    public void handleMessage(Message msg) {
        // Locks the owner, the same monitor that synchronized start() uses, so a tick never runs
        // during start.
        synchronized(owner) {
            if (stopped) {
                removeMessages(1);
                removeMessages(2);
            }
            else {
                if(msg.what == 1) {
                    owner.onTick();
                    sendMessageDelayed(obtainMessage(1), owner.interval);
                }
                else
                if(msg.what == 2) {
                }
            }
        }
    }
}
