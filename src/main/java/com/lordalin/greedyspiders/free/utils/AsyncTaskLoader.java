package com.lordalin.greedyspiders.free.utils;

import android.os.AsyncTask;

/**
 * Runs each callback's workToDo in the background, then each one's onComplete on the main thread.
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback[]> {

    @Override
    protected IAsyncCallback[] doInBackground(final IAsyncCallback... pCallbacks) {
        for (final IAsyncCallback callback : pCallbacks) {
            callback.workToDo();
        }
        return pCallbacks;
    }

    @Override
    protected void onPostExecute(final IAsyncCallback[] pCallbacks) {
        for (final IAsyncCallback callback : pCallbacks) {
            callback.onComplete();
        }
    }
}
