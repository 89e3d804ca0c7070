/*
 * Supplies the SKU list that BillingManager checks ownership against. The context is not used, and
 * both getters return the same shared list.
 */
package dorrovik.deafnote.catalog;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * The products on sale: one, "sku_02", the subscription that hides the ads.
 */
public class SkuCatalog {

    /**
     * Arrays.asList gives a fixed-size list, so add and remove through either getter throw
     * UnsupportedOperationException.
     */
    private static final List<String> SUBSCRIPTION_SKUS = Arrays.asList("sku_02");

    public SkuCatalog(Context context) {
    }

    public List<String> getSkus() {
        return SUBSCRIPTION_SKUS;
    }

    public List<String> getSubscriptionSkus() {
        return SUBSCRIPTION_SKUS;
    }
}
