/*
 * Stand-in for the support library's ListPreference, which the app only casts to.
 */
package android.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;

public class ListPreference extends Preference {

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
