/*
 * Hosts the store screen: it builds a BillingManager from the catalog's subscription SKUs and
 * shows a StoreFragment tagged "FragmentStoreList". The fragment is created on a fresh start and
 * found by tag after a recreation, so registerBillingProvider and refreshStoreItems can reach it
 * in both cases. Both do nothing while no fragment is known. refreshStoreItems passes the stored
 * ads-removed flag to the fragment. onDestroy disposes the billing manager.
 */
package dorrovik.deafnote.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import dorrovik.deafnote.R;
import dorrovik.deafnote.billing.BillingManager;
import dorrovik.deafnote.billing.BillingProvider;
import dorrovik.deafnote.catalog.SkuCatalog;
import dorrovik.deafnote.fragments.StoreFragment;
import dorrovik.deafnote.utils.AppLog;
import dorrovik.deafnote.helpers.AppPreferences;

public class StoreActivity extends Activity implements BillingProvider {

    FrameLayout contentFrame;

    SkuCatalog skuCatalog;

    BillingManager billingManager;

    StoreFragment storeFragment;

    @Override
    public BillingManager getBillingManager(){
        return billingManager;
    }

    /**
     * Hands this activity to the fragment, which gives the fragment access to getBillingManager.
     */
    public void registerBillingProvider(){
        if (storeFragment != null){
            storeFragment.setBillingProvider(this);
        }
    }

    /**
     * The ads-removed value is read from preferences on each call, so the fragment shows the flag
     * as it is stored at that moment.
     */
    public void refreshStoreItems(){
        if (storeFragment != null){
            storeFragment.updateSubscription(AppPreferences.isAdsRemoved(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log(this.getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        // Set the layout
        setContentView(R.layout.activity_store);

        // Only the subscription SKUs go to this BillingManager, while MainActivity passes all
        // SKUs.
        skuCatalog = new SkuCatalog(this);

        // Create the billing manager
        billingManager = new BillingManager(this, skuCatalog.getSubscriptionSkus());

        // Set the content frame layout
        contentFrame = (FrameLayout) findViewById(R.id.activity_store_frame_layout);

        // Create the layout if there is no saved state
        if (savedInstanceState == null) {
            // The tag set here is the key that the else branch uses to find the restored fragment
            // after a recreation.
            FragmentTransaction ft;
            // Instantiate the fragment
            storeFragment = new StoreFragment();
            // Begin a transaction
            ft = getFragmentManager().beginTransaction();
            // Add the above fragment to the transaction begun above
            // Pass in the container id, fragment and tag
            ft.add(contentFrame.getId(), storeFragment, "FragmentStoreList");
            // Commit the transaction
            ft.commit();
        } else {
            // Without this lookup, storeFragment would stay null after a recreation and both
            // helper methods would do nothing.
            storeFragment = (StoreFragment) getFragmentManager().findFragmentByTag("FragmentStoreList");
        }
    }



    @Override
    protected void onDestroy() {
        Log.d("StoreActivity","Destroying mBillingManager.");
        if (billingManager != null) {
            // Releases the manager created in onCreate. The null check covers the case where
            // onCreate never assigned it.
            billingManager.dispose();
        }
        super.onDestroy();
    }
}
