package com.lordalin.greedyspiders.free.utils;

/**
 * Fixed values shared by the activities and services.
 */
public class Constants {

    /** Salt for the licence obfuscator. */
    public static final byte[] SALT = new byte[] { 46, -65, 30, -128, -103, -57, 74, -64, 51, 88, -95, -45, 77, -117, -36, -113, -11, 32, -64, 89 };

    /** The game's notification server: a stand-in on this machine (see the README). */
    public static final String NOTIFICATION_URL = "http://localhost:8079/notification.json";
}
