package com.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence library's LicenseChecker and its licence server: every check is
 * refused. Nothing here can answer allow().
 */
public class LicenseChecker {

    public LicenseChecker(final Context context, final ServerManagedPolicy policy, final String encodedPublicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        callback.dontAllow();
    }
}
