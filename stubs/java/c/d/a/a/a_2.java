// Stand-in for an unknown library started once from the home activity: nothing tells what it does, so it does nothing.
package c.d.a.a;

import android.app.Activity;

public class a_2 {

    public a_2(Activity activity) {
    }

    /** Starts: does nothing. */
    public void a() {
    }
}
