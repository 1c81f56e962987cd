package com.lordalin.greedyspiders.free.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lordalin.greedyspiders.free.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the current message from the game's notification server, and shows it once.
 */
public class NotificationService {

    /** The message waiting to be shown, or null. */
    public static JSONObject notificationData;

    /**
     * Asks the server in the background for its message, sending how often the game was played.
     * A message already shown, or any failure, leaves notificationData as it is.
     */
    public static void runNotificationService(final int pCounter, final Activity pActivity) {
        final SharedPreferences prefs = pActivity.getSharedPreferences("GreedySpidersPrefs", Context.MODE_PRIVATE);
        new Thread() {
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(Constants.NOTIFICATION_URL + "?played=" + pCounter).openConnection();
                    try {
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            Log.w("NotificationService", "Server answered " + connection.getResponseCode());
                            return;
                        }
                        JSONObject data = new JSONObject(Tools.convertStreamToString(connection.getInputStream()));
                        if (!data.has("id") || !data.has("title") || !data.has("message")) {
                            Log.w("NotificationService", "Not a message: " + data);
                        } else if (!prefs.getBoolean("notificationShown_" + data.getString("id"), false)) {
                            notificationData = data;
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("NotificationService", "No notification: " + e);
                }
            }
        }.start();
    }

    /**
     * Shows the message in a dialog and remembers it as shown.
     */
    public static void proccessNotificationMessage(final JSONObject pData, final Activity pActivity) {
        new AlertDialog.Builder(pActivity)
                .setTitle(pData.optString("title"))
                .setMessage(pData.optString("message"))
                .setPositiveButton(R.string.ok, null)
                .show();
        pActivity.getSharedPreferences("GreedySpidersPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("notificationShown_" + pData.optString("id"), true).commit();
        notificationData = null;
    }
}
