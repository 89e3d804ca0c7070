/*
 * Stand-in for the support library's DialogFragment under its shrunk name: it hands on to the
 * framework's android.app.DialogFragment.
 */
package android.support.v4.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;

public class h extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return c(savedInstanceState);
    }

    public Dialog c(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void a(n manager, String tag) {
        show(manager.manager, tag);
    }

    public void b() {
        dismiss();
    }

    public Activity m() {
        return getActivity();
    }

    public Resources n() {
        return getResources();
    }
}
