// Stand-in for OneSignal: init keeps the notification-opened handler; deliverOpened plays an opened notification to it.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class e1 {

    private static x openedHandler;

    /** Starts init: returns the builder. */
    public static n o(Context context) {
        return new n();
    }

    /**
     * Plays the push service: an "opened" notification with the given additional data and launch
     * URL (either may be null) is handed, on the caller's thread, to the handler kept by the last
     * started init. Returns false when no init has started with a handler.
     */
    public static boolean deliverOpened(JSONObject additionalData, String launchUrl) {
        x handler = openedHandler;
        if (handler == null) {
            return false;
        }
        q0 payload = new q0();
        payload.e = additionalData;
        payload.f = launchUrl;
        p0 result = new p0();
        result.a = new p0.Notification();
        result.a.a = payload;
        result.b = new o0();
        result.b.a = o0.a_2.Opened;
        handler.a(result);
        return true;
    }

    /** Notification-opened handler. */
    public interface x {
        void a(p0 result);
    }

    /** Init builder. */
    public static class n {

        private x handler;

        /** Sets the notification-opened handler. */
        public n a(x handler) {
            this.handler = handler;
            return this;
        }

        /** Unsubscribe when notifications are disabled: accepted, nothing to do. */
        public n a(boolean unsubscribe) {
            return this;
        }

        /** Starts: keeps the handler for delivered notifications. */
        public void a() {
            openedHandler = handler;
        }
    }
}
