// Stand-in for Facebook Audience Network's ad type: what listeners are told about.
package com.facebook.ads;

public interface Ad {
}
