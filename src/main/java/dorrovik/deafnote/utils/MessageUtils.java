/*
 * Shows a message for the platform's long toast duration.
 */
package dorrovik.deafnote.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class MessageUtils {

    /**
     * Shows the message as a toast; the view it was asked from is not needed for that.
     */
    public static void showMessage(Context context, View view, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
