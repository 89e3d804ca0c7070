/*
 * Stand-in for the ads service's initialisation under its shrunk name. The ads service is not
 * rebuilt: this only logs the app id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class h {

    public static void a(Context context, String appId) {
        Log.i("Ads", "initialised for " + appId);
    }
}
