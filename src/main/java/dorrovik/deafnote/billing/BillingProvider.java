/*
 * Lets code that holds only an activity reach that activity's BillingManager.
 */
package dorrovik.deafnote.billing;

/**
 * An activity that owns a BillingManager.
 */
public interface BillingProvider {
    BillingManager getBillingManager();
}
