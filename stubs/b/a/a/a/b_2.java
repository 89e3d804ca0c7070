/*
 * Stand-in for a tap-target prompt library under its shrunk name: the prompt is a dialog that
 * shows the primary and secondary texts; its button reports state 3 (focal pressed) and
 * dismissing it reports state 6 (dismissed).
 */
package b.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class b_2 {

    /** Gets the prompt's state changes. */
    public interface c {
        void a(b_2 prompt, int state);
    }

    public static class b_3 {

        private final Activity activity;
        private final int style;
        private String primaryText;
        private String secondaryText;
        private c listener;

        public b_3(Activity activity, int style) {
            this.activity = activity;
            this.style = style;
        }

        /** The view that the prompt points at; a dialog points at none. */
        public b_3 b(int targetId) {
            return this;
        }

        public b_3 a(String text) {
            primaryText = text;
            return this;
        }

        public b_3 b(String text) {
            secondaryText = text;
            return this;
        }

        public b_3 a(c stateListener) {
            listener = stateListener;
            return this;
        }

        public b_2 K() {
            final b_2 prompt = new b_2();
            new AlertDialog.Builder(activity, style)
                    .setTitle(primaryText)
                    .setMessage(secondaryText)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.a(prompt, 3);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            listener.a(prompt, 6);
                        }
                    })
                    .show();
            return prompt;
        }
    }
}
