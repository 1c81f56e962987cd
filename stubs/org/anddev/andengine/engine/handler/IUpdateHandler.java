package org.anddev.andengine.engine.handler;

/** Stand-in for the engine's IUpdateHandler: called on each engine update with the seconds since the last. */
public interface IUpdateHandler {
    public void onUpdate(float pSecondsElapsed);

    public void reset();
}
