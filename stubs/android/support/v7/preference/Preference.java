/*
 * Stand-in for the support library's Preference: key and title come from the XML, and its row
 * shows the icon and title and reports clicks.
 */
package android.support.v7.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** Click listener. */
    public interface d {
        boolean a(Preference preference);
    }

    private final Context context;
    private final String key;
    private final CharSequence title;
    private int iconResId;
    private d clickListener;

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        key = attrs.getAttributeValue(ANDROID, "key");
        int titleResId = attrs.getAttributeResourceValue(ANDROID, "title", 0);
        title = titleResId != 0 ? context.getText(titleResId) : attrs.getAttributeValue(ANDROID, "title");
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public void c(int iconResId) {
        this.iconResId = iconResId;
    }

    public void a(d listener) {
        clickListener = listener;
    }

    /** The row of this preference in the fragment's list. */
    public View getView() {
        LinearLayout row = new LinearLayout(context);
        row.setPadding(24, 24, 24, 24);
        if (iconResId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconResId);
            row.addView(icon);
        }
        TextView titleView = new TextView(context);
        titleView.setText(title);
        row.addView(titleView);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.a(Preference.this);
                }
            }
        });
        return row;
    }
}
