/*
 * Unlike the engine's TimerHandler, this stub has no auto-reset option, so it fires again only
 * after reset().
 */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Stand-in for the engine's TimerHandler: calls its callback once, when its seconds of engine time have passed. */
public class TimerHandler implements IUpdateHandler {
    private final float mTimerSeconds;
    private final ITimerCallback mTimerCallback;
    private float mTimerSecondsElapsed;
    private boolean mTimerCallbackTriggered;

    public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
        this.mTimerSeconds = pTimerSeconds;
        this.mTimerCallback = pTimerCallback;
    }

    public void onUpdate(final float pSecondsElapsed) {
        if (this.mTimerCallbackTriggered) {
            return;
        }
        this.mTimerSecondsElapsed += pSecondsElapsed;
        if (this.mTimerSecondsElapsed >= this.mTimerSeconds) {
            this.mTimerCallbackTriggered = true;
            this.mTimerCallback.onTimePassed(this);
        }
    }

    public void reset() {
        this.mTimerSecondsElapsed = 0;
        this.mTimerCallbackTriggered = false;
    }
}
