/*
 * Shows a single subscribe button whose label and action follow the subscribed flag. The flag
 * starts from AppPreferences.isAdsRemoved in onCreate and is later replaced through
 * updateSubscription, which also relabels the button. Without a subscription, a click starts a
 * purchase through the BillingProvider passed in by setBillingProvider; with one, a click opens
 * the store's subscription management page.
 */
package dorrovik.deafnote.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Arrays;
import java.util.List;

import dorrovik.deafnote.R;
import dorrovik.deafnote.billing.BillingProvider;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.utils.AppLog;

public class StoreFragment extends Fragment {
    private final String logTag = "StoreListFragment";
    private BillingProvider billingProvider;

    private final String hideAdsSku = "Hide Ads";
    /**
     * Built from hideAdsSku, but the purchase flow in this class uses its own fixed id.
     */
    private List<String> skus = Arrays.asList(hideAdsSku);

    /**
     * Assigned in onCreateView; updateSubscribeButton needs it, so it can run only once the view
     * exists.
     */
    Button subscribeButton;

    /**
     * Decides both the button label and what a click does.
     */
    boolean subscribed;

    private void openSubscriptionsPage() {
        // Opened as a plain view intent, so whichever app handles the web address shows the
        // management page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
    }

    private void updateSubscribeButton() {
        if (subscribed) {
            subscribeButton.setText(getString(R.string.button_subscribed));
        } else {
            subscribeButton.setText(getString(R.string.button_subscribe));
        }
    }

    private void launchPurchaseFlow() {
        // Buys "sku_02" as a "subs" purchase. setBillingProvider must have been called first.
        billingProvider.getBillingManager().startPurchase("sku_02", "subs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_list, container, false);

        subscribeButton = (Button) view.findViewById(R.id.button_subscription);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.debug(getClass().getSimpleName(), "onCreate");

        setHasOptionsMenu(true);

        // Starts from the stored ad-removal flag, so the label is right even before the billing
        // side reports any purchases.
        subscribed = AppPreferences.isAdsRemoved(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppLog.debug(getClass().getSimpleName(), "onViewCreated");

        // Subscribers are sent to the subscription management page instead
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!subscribed) {
                    launchPurchaseFlow();
                } else {
                    openSubscriptionsPage();
                }
            }
        });

        // Runs after the listener is set, so the label matches the current flag as soon as the
        // view is shown.
        updateSubscribeButton();
    }

    /**
     * Must be called before the first click on an unsubscribed button, since launchPurchaseFlow
     * reads billingProvider without a null check.
     */
    public void setBillingProvider(BillingProvider billingProvider) {
        this.billingProvider = billingProvider;
    }

    /**
     * Called from outside with the latest subscription state. It relabels the button right away,
     * so it must only be called after onCreateView has assigned subscribeButton.
     */
    public void updateSubscription(boolean subscribed) {
        Log.d(logTag, "Looks like purchases list might have been updated - refreshing the UI");
        this.subscribed = subscribed;
        updateSubscribeButton();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
