/*
 * Checks subscription buying and the banner ad against the BillingClient class under stubs, whose
 * owned set the tests switch with setOwnedForTest. Billing answers are posted, so idle must run
 * before the store button's text, AppPreferences.isAdsRemoved or the banner fragment are checked.
 * The banner is detached while sku_02 is owned and attached again when it is not. The last test
 * ends each billing activity's life cycle, then shows that its billing manager no longer acts on
 * answers.
 */
package dorrovik.deafnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.net.Uri;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dorrovik.deafnote.activities.MainActivity;
import dorrovik.deafnote.activities.StoreActivity;
import dorrovik.deafnote.billing.BillingProvider;
import dorrovik.deafnote.helpers.AppPreferences;

public class StoreTest extends AppTest {

    @Test
    public void storeButtonSubscribesThroughBilling() {
        ActivityController<MainActivity> main = startMain();
        shadowOf(main.get()).clickMenuItem(R.id.store);
        StoreActivity store = follow(main.get(), StoreActivity.class).get();
        Button button = store.findViewById(R.id.button_subscription);
        assertEquals("Subscribe", button.getText().toString());

        button.performClick();
        idle();
        // With nothing owned, the flow answers unpaid, so the button text and ad flag stay and no
        // page opens.
        assertEquals("Subscribe", button.getText().toString());
        assertFalse(AppPreferences.isAdsRemoved(store));
        assertNull(shadowOf(store).getNextStartedActivity());

        // Owning sku_02 makes the next answer paid, which removes ads and relabels the button.
        BillingClient.setOwnedForTest("sku_02", true);
        button.performClick();
        idle();
        assertTrue(AppPreferences.isAdsRemoved(store));
        assertEquals("Subscribed", button.getText().toString());

        // Once subscribed, the button opens Google Play's subscription page instead of buying
        // again.
        button.performClick();
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions"),
                shadowOf(store).getNextStartedActivity().getData());
    }

    static Fragment banner(MainActivity main) {
        return main.getFragmentManager().findFragmentByTag("FragmentBannerAd");
    }

    @Test
    public void bannerShowsUnlessTheSubscriptionIsOwned() {
        MainActivity main = startMain().get();
        // The banner's view must sit in R.id.activity_main_ad_view.
        assertEquals(R.id.activity_main_ad_view, ((android.view.View) banner(main).getView().getParent()).getId());

        BillingClient.setOwnedForTest("sku_02", true);
        main.getBillingManager().startPurchase("sku_02", "subs");
        idle();
        assertTrue(banner(main).isDetached());

        BillingClient.setOwnedForTest("sku_02", false);
        main.getBillingManager().startPurchase("sku_02", "subs");
        idle();
        // Losing the subscription attaches the banner again.
        assertFalse(banner(main).isDetached());

        BillingClient.setOwnedForTest("sku_02", true);
        // A launch with the subscription already owned finds no banner fragment.
        assertNull(banner(startMain().get()));
    }

    @Test
    public void destroyEndsTheBillingConnection() {
        for (Class<? extends android.app.Activity> type : new Class[]{MainActivity.class, StoreActivity.class}) {
            ActivityController<? extends android.app.Activity> activity = Robolectric.buildActivity(type).setup();
            BillingProvider provider = (BillingProvider) activity.get();
            // The BillingClient under stubs drops answers once endConnection runs, so after
            // destroy this purchase must not remove ads.
            activity.pause().stop().destroy();

            BillingClient.setOwnedForTest("sku_02", true);
            provider.getBillingManager().startPurchase("sku_02", "subs");
            idle();
            assertFalse(AppPreferences.isAdsRemoved(RuntimeEnvironment.getApplication()));
            // Cleared so the next activity type starts with nothing owned.
            BillingClient.setOwnedForTest("sku_02", false);
        }
    }
}
