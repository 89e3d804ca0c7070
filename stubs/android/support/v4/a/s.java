/*
 * Stand-in for the support library's FragmentTransaction under its shrunk name: it wraps the
 * framework's android.app.FragmentTransaction.
 */
package android.support.v4.a;

import android.app.FragmentTransaction;

public class s {

    private final FragmentTransaction transaction;

    s(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public s a(int containerId, i fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public s a(int containerId, i fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    public s b(i fragment) {
        transaction.detach(fragment);
        return this;
    }

    public s c(i fragment) {
        transaction.attach(fragment);
        return this;
    }

    public int b() {
        return transaction.commit();
    }

    public int c() {
        return transaction.commitAllowingStateLoss();
    }
}
