package org.anddev.andengine.util;

/** Stand-in for the engine's Callback: hands one value to whoever waits for it. */
public interface Callback<T> {
    public void onCallback(T pCallbackValue);
}
