package com.android.vending.licensing;

/** Stand-in for the licence library's LicenseCheckerCallback: how a licence check answers. */
public interface LicenseCheckerCallback {
    public void allow();

    public void dontAllow();

    public void applicationError(ApplicationErrorCode errorCode);

    /** Why a check could not be made; this stand-in never reports one. */
    public enum ApplicationErrorCode {
    }
}
