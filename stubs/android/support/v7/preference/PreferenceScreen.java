/*
 * Stand-in for the support library's PreferenceScreen: the preferences that a preference
 * fragment inflated.
 */
package android.support.v7.preference;

import java.util.ArrayList;
import java.util.List;

public class PreferenceScreen {

    final List<Preference> preferences = new ArrayList<>();

    /** The preference with this key, or null. */
    public Preference a(CharSequence key) {
        for (Preference preference : preferences) {
            if (key.toString().equals(preference.getKey())) {
                return preference;
            }
        }
        return null;
    }
}
