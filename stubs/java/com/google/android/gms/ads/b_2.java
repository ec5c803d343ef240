// Stand-in for Google Mobile Ads' listener (AdListener): the stand-in only ever calls a(int) with no fill.
package com.google.android.gms.ads;

public abstract class b_2 {

    /** Ad closed. */
    public void a() {
    }

    /** Ad failed to load with the given code (3: no fill). */
    public void a(int errorCode) {
    }

    /** Ad left the application. */
    public void b() {
    }

    /** Ad opened. */
    public void d() {
    }

    /** Ad loaded. */
    public void e() {
    }

    /** Ad clicked. */
    public void n() {
    }
}
