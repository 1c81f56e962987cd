package com.lordalin.greedyspiders.free.utils;

import com.lordalin.greedyspiders.free.enums.Provider;

/**
 * Build settings.
 */
public class Configuration {

    /** The store this build is for. */
    public static Provider provider = Provider.ANDROID_MARKET;
}
