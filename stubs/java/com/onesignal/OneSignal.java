// Stand-in for OneSignal: init keeps the notification-opened handler; deliverOpened plays an opened notification to it.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Plays the push service: an "opened" notification with the given additional data and launch
     * URL (either may be null) is handed, on the caller's thread, to the handler kept by the last
     * init. Returns false when no init has run with a handler.
     */
    public static boolean deliverOpened(JSONObject additionalData, String launchUrl) {
        NotificationOpenedHandler handler = openedHandler;
        if (handler == null) {
            return false;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.additionalData = additionalData;
        payload.launchURL = launchUrl;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload;
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        handler.notificationOpened(result);
        return true;
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {

        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /** Accepted, nothing to do. */
        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /** Keeps the handler for delivered notifications. */
        public void init() {
            openedHandler = handler;
        }
    }
}
