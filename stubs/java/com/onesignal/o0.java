// Stand-in for OneSignal's notification action (OSNotificationAction): what was done with a notification.
package com.onesignal;

public class o0 {

    /** Action type. */
    public a_2 a;

    /** Action type (ActionType). */
    public enum a_2 {
        Opened
    }
}
