/*
 * Stand-in for the app store's billing service, which is not rebuilt here. It owns no SKU, so
 * every answer is unpaid, unless a test's own call to setOwnedForTest says otherwise. Answers
 * come on the main looper, as the real service's do.
 */
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    /** Gets the SKUs owned now, once the connection is set up and after each purchase flow. */
    public interface OwnedListener {
        void onOwned(List<String> ownedSkus);
    }

    private static final Set<String> owned = new LinkedHashSet<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    /** For tests only: what the store answers as owned from now on. */
    public static void setOwnedForTest(String sku, boolean isOwned) {
        if (isOwned) {
            owned.add(sku);
        } else {
            owned.remove(sku);
        }
    }

    public void startConnection(OwnedListener listener) {
        connected = true;
        answer(listener);
    }

    /** The stand-in sells nothing: the flow ends with what is owned already. */
    public void launchPurchaseFlow(String sku, String type, OwnedListener listener) {
        // No checkout screen opens, whereas Play Billing's launchBillingFlow shows Google Play's
        // purchase screen.
        answer(listener);
    }

    public void endConnection() {
        connected = false;
    }

    private void answer(final OwnedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onOwned(new ArrayList<>(owned));
                }
            }
        });
    }
}
