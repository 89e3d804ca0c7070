/*
 * Stand-in for the support library's PreferenceFragmentCompat under its shrunk name: it inflates
 * a preference XML (each tag below the root a Preference class by name, made with its Context
 * and AttributeSet) and lists the preferences as rows of its view.
 */
package android.support.v7.preference;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.a.i;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.xmlpull.v1.XmlPullParser;

public abstract class f extends i {

    private final PreferenceScreen screen = new PreferenceScreen();

    public abstract void a(Bundle savedInstanceState, String rootKey);

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a(savedInstanceState, null);
    }

    public void e(int preferencesResId) {
        try (XmlResourceParser parser = n().getXml(preferencesResId)) {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getDepth() > 1) {
                    screen.preferences.add((Preference) Class.forName(parser.getName())
                            .getConstructor(android.content.Context.class, AttributeSet.class)
                            .newInstance(m(), attrs));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot inflate preferences", e);
        }
    }

    public PreferenceScreen b() {
        return screen;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rows = new LinearLayout(m());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (Preference preference : screen.preferences) {
            rows.addView(preference.getView());
        }
        ScrollView view = new ScrollView(m());
        view.addView(rows);
        return view;
    }
}
