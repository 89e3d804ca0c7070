/*
 * Hands out Firebase Analytics for a context, keeping the most recently fetched instance in a
 * static field.
 */
package dorrovik.deafnote.helpers;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    private static FirebaseAnalytics analytics;

    public static FirebaseAnalytics getAnalytics(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
        return analytics;
    }
}
