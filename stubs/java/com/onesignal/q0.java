// Stand-in for OneSignal's notification payload (OSNotificationPayload): additional data and launch URL.
package com.onesignal;

import org.json.JSONObject;

public class q0 {

    /** Additional data. */
    public JSONObject e;

    /** Launch URL. */
    public String f;
}
