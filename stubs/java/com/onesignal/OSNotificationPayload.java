// Stand-in for OneSignal's notification payload: additional data and launch URL.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public JSONObject additionalData;

    public String launchURL;
}
