// Stand-in for OneSignal's open result (OSNotificationOpenResult): the notification opened and the action taken.
package com.onesignal;

public class p0 {

    /** The notification. */
    public Notification a;

    /** The action. */
    public o0 b;

    /** A notification (OSNotification). */
    public static class Notification {

        /** Its payload. */
        public q0 a;
    }
}
