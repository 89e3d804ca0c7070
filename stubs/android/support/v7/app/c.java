/*
 * Stand-in for the support library's AppCompatActivity under its shrunk name: a framework
 * Activity whose fragment manager comes wrapped.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.a.n;

public class c extends Activity {

    public n f() {
        return new n(getFragmentManager());
    }
}
