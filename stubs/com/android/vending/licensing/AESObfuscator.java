package com.android.vending.licensing;

/** Stand-in for the licence library's AESObfuscator: takes what it is built with and obfuscates nothing. */
public class AESObfuscator {

    public AESObfuscator(final byte[] salt, final String applicationId, final String deviceId) {
    }
}
