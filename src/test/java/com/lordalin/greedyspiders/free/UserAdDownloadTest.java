/*
 * Checks that the ad download handler passes only a download error to its callback, as a single
 * null value, and that the other events reach no callback.
 */
package com.lordalin.greedyspiders.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lordalin.greedyspiders.free.utils.UserAdDownload;

import java.util.ArrayList;

import org.anddev.andengine.util.Callback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAdDownloadTest {

    @Test
    public void onlyADownloadErrorReachesTheCallback() {
        final ArrayList<Object> calls = new ArrayList<Object>();
        UserAdDownload handler = new UserAdDownload(new Callback<Object>() {
            public void onCallback(Object pValue) {
                calls.add(pValue);
            }
        });
        handler.onDownloadBegin(null);
        handler.onDownloadEnd(null);
        handler.onAdViewable(null);
        assertEquals(0, calls.size());

        handler.onDownloadError(null, "no fill");
        assertEquals(1, calls.size());
        assertNull(calls.get(0));
        // A handler built without a callback must take an error without throwing.
        new UserAdDownload().onDownloadError(null, "without a callback");
    }
}
