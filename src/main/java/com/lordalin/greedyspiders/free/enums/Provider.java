package com.lordalin.greedyspiders.free.enums;

/**
 * The app stores a build can be made for.
 */
public enum Provider {
    ANDROID_MARKET,
    AMAZON_APPSTORE
}
