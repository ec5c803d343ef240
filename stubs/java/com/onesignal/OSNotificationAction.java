// Stand-in for OneSignal's notification action: what was done with a notification.
package com.onesignal;

public class OSNotificationAction {

    public ActionType type;

    public enum ActionType {
        Opened
    }
}
