// Stand-in for Google Analytics' screen-view hit builder (HitBuilders.ScreenViewBuilder): builds an empty hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class g_2 {

    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<String, String>();
    }
}
