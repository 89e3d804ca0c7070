/*
 * Stand-in for the tap-target prompt library: the prompt is a dialog that shows the primary and
 * secondary texts; its button reports STATE_FOCAL_PRESSED and dismissing it reports
 * STATE_DISMISSED.
 */
package uk.co.samuelwall.materialtaptargetprompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class MaterialTapTargetPrompt {

    public static final int STATE_NOT_SHOWN = 0;
    public static final int STATE_REVEALING = 1;
    public static final int STATE_REVEALED = 2;
    public static final int STATE_FOCAL_PRESSED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_DISMISSING = 5;
    public static final int STATE_DISMISSED = 6;
    public static final int STATE_FINISHING = 7;
    public static final int STATE_NON_FOCAL_PRESSED = 8;

    /** Gets the prompt's state changes. */
    public interface PromptStateChangeListener {
        void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state);
    }

    public static class Builder {

        private final Activity activity;
        private final int style;
        private String primaryText;
        private String secondaryText;
        private PromptStateChangeListener listener;

        public Builder(Activity activity, int style) {
            this.activity = activity;
            this.style = style;
        }

        /** The view that the prompt points at; a dialog points at none. */
        public Builder setTarget(int targetId) {
            // The id is ignored, whereas the library's prompt highlights the target view.
            return this;
        }

        public Builder setPrimaryText(String text) {
            primaryText = text;
            return this;
        }

        public Builder setSecondaryText(String text) {
            secondaryText = text;
            return this;
        }

        public Builder setPromptStateChangeListener(PromptStateChangeListener stateListener) {
            listener = stateListener;
            return this;
        }

        public MaterialTapTargetPrompt show() {
            final MaterialTapTargetPrompt prompt = new MaterialTapTargetPrompt();
            new AlertDialog.Builder(activity, style)
                    .setTitle(primaryText)
                    .setMessage(secondaryText)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only this state is reported, whereas the library then reports
                            // STATE_FINISHING and STATE_FINISHED.
                            listener.onPromptStateChanged(prompt, STATE_FOCAL_PRESSED);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Only STATE_DISMISSED is reported, whereas the library first reports
                            // STATE_NON_FOCAL_PRESSED and STATE_DISMISSING.
                            listener.onPromptStateChanged(prompt, STATE_DISMISSED);
                        }
                    })
                    .show();
            return prompt;
        }
    }
}
