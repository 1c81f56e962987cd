package com.lordalin.greedyspiders.free.utils;

/**
 * Work for AsyncTaskLoader: workToDo runs in the background, then onComplete on the main thread.
 */
public interface IAsyncCallback {

    public void workToDo();

    public void onComplete();
}
