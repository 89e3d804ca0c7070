/*
 * Keeps the ads setting in step with the billing service. The constructor opens the connection
 * with this object as listener, and startPurchase launches a purchase through the same client and
 * listener. Every onOwned answer rewrites the AppPreferences flag and then updates whichever
 * activity owns the manager. dispose ends the connection.
 */
package dorrovik.deafnote.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import dorrovik.deafnote.activities.MainActivity;
import dorrovik.deafnote.activities.StoreActivity;
import dorrovik.deafnote.helpers.AppPreferences;

/**
 * Connects to the billing service for the given SKUs. Each answer of the service records in
 * AppPreferences whether one of them, the subscription that hides the ads, is owned, and tells
 * the activity.
 */
public class BillingManager implements BillingClient.OwnedListener {

    private final Activity activity;
    private final List<String> skus;
    private final BillingClient billingClient = new BillingClient();

    public BillingManager(Activity activity, List<String> skus) {
        this.activity = activity;
        // onOwned reads activity and skus, so both are assigned before the connection starts with
        // this as listener.
        this.skus = skus;
        billingClient.startConnection(this);
    }

    public void startPurchase(String sku, String type) {
        billingClient.launchPurchaseFlow(sku, type, this);
    }

    public void dispose() {
        billingClient.endConnection();
    }

    @Override
    public void onOwned(List<String> ownedSkus) {
        boolean adsRemoved = false;
        for (String sku : skus) {
            // The flag is true if any listed SKU is owned. With skus ["sku_02"] and an owned list
            // of [], the result is false, and that false overwrites an earlier stored true.
            adsRemoved |= ownedSkus.contains(sku);
        }
        AppPreferences.setAdsRemoved(activity, adsRemoved);

        // MainActivity gets the value just stored, read back from AppPreferences. StoreActivity
        // re-registers and refreshes its items. Any other activity only has the preference
        // updated.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setAdsRemoved(AppPreferences.isAdsRemoved(activity));
        } else if (activity instanceof StoreActivity) {
            ((StoreActivity) activity).registerBillingProvider();
            ((StoreActivity) activity).refreshStoreItems();
        }
    }
}
