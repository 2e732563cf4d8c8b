package com.onesignal;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the OneSignal push SDK, which is not served here; the push service itself can't be had.
 * It keeps the opened-notification handler and the tags the app sends, and openNotification hands a
 * notification to the app as the service would when the user opens it.
 */
public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    public static class Builder {
        public void init() {
        }
    }

    private static NotificationOpenedHandler handler;
    private static JSONObject tags = new JSONObject();

    public static void init(Activity activity, String googleProjectNumber, String appId, NotificationOpenedHandler openedHandler) {
        handler = openedHandler;
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void sendTags(JSONObject newTags) {
        tags = newTags;
    }

    public static JSONObject getTags() {
        return tags;
    }

    public static void openNotification(String message, JSONObject additionalData, boolean isActive) {
        if (handler != null) handler.notificationOpened(message, additionalData, isActive);
    }
}
