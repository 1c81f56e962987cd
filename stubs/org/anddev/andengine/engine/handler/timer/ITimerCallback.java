package org.anddev.andengine.engine.handler.timer;

/** Stand-in for the engine's ITimerCallback: told when a timer's seconds have passed. */
public interface ITimerCallback {
    public void onTimePassed(TimerHandler pTimerHandler);
}
