package dorrovik.deafnote.fragments;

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

/**
 * Shows a single subscribe button whose label and click action depend on whether the user is
 * subscribed.
 */
public class StoreFragment extends android.support.v4.a.i {
    private final String logTag = "StoreListFragment";
    private BillingProvider billingManager;

    private final String hideAdsSku = "Hide Ads";
    private List<String> skus = Arrays.asList(hideAdsSku);

    Button subscribeButton;

    boolean subscribed;

    private void openSubscriptionsPage() {
        a(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
    }

    private void updateSubscribeButton() {
        // subscribeButton is only assigned when the view is inflated, so this must not run before
        // then.
        if (subscribed) {
            subscribeButton.setText(a(R.string.button_subscribed));
        } else {
            subscribeButton.setText(a(R.string.button_subscribe));
        }
    }

    private void launchPurchaseFlow() {
        // Buys "sku_02" as a "subs" purchase. setBillingManager must have been called first.
        billingManager.getBillingManager().startPurchase("sku_02", "subs");
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_list, container, false);

        subscribeButton = (Button) view.findViewById(R.id.button_subscription);

        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        AppLog.debug(getClass().getSimpleName(), "onCreate");

        d(true);

        // The initial state comes from stored preferences; updateSubscription can replace it
        // later.
        subscribed = AppPreferences.isAdsRemoved(m());
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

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

        // Sets the label from the state read at creation.
        updateSubscribeButton();
    }

    public void setBillingManager(BillingProvider billingManager) {
        this.billingManager = billingManager;
    }

    /**
     * Stores the new state and relabels the button. Call only after the view exists, because the
     * button is assigned there.
     */
    public void updateSubscription(boolean subscribed) {
        Log.d(logTag, "Looks like purchases list might have been updated - refreshing the UI");
        this.subscribed = subscribed;
        updateSubscribeButton();
    }

    @Override
    public void u() {
        super.u();
    }

    @Override
    public void w() {
        super.w();
    }
}
