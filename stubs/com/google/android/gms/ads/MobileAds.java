/*
 * Stand-in for the ads service's initialisation. The ads service is not
 * rebuilt: this only logs the app id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        // Only logs, whereas the Mobile Ads SDK starts its ads service.
        Log.i("Ads", "initialised for " + appId);
    }
}
