/*
 * Stand-in for the support library's TextView helper under its shrunk name: it hands on to the
 * framework's uniform auto-size text.
 */
package android.support.v4.widget;

import android.widget.TextView;

public class l {

    public static void a(TextView textView, int minSize, int maxSize, int stepGranularity, int unit) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepGranularity, unit);
    }
}
