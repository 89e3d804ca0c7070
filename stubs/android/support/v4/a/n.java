/*
 * Stand-in for the support library's FragmentManager under its shrunk name: it wraps the
 * framework's android.app.FragmentManager.
 */
package android.support.v4.a;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

public class n {

    final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    public s a() {
        return new s(manager.beginTransaction());
    }

    public i a(String tag) {
        return (i) manager.findFragmentByTag(tag);
    }

    public i a(int id) {
        return (i) manager.findFragmentById(id);
    }

    public List<Fragment> c() {
        return manager.getFragments();
    }
}
