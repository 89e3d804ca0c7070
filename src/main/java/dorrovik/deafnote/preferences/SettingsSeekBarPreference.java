/*
 * Adds a seek bar under the standard preference row and ties it to this preference's key.
 * onCreateView stacks the two in a vertical layout, and onBindView finds the bar as child 1 and
 * loads it from the default SharedPreferences. Every progress change writes the new value straight
 * back.
 */
package dorrovik.deafnote.preferences;

import android.content.SharedPreferences;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import dorrovik.deafnote.helpers.AppPreferences;

/**
 * A preference whose row has a seek bar; the bar's value is stored as an int under the key.
 */
public class SettingsSeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

    public SettingsSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // The standard row is child 0 and the bar is child 1; onBindView counts on that order.
        row.addView(super.onCreateView(parent));
        row.addView(new SeekBar(getContext()));
        return row;
    }

    /** A row can be handed on to the other seek bar preference, so the bar is set up on each bind. */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        SeekBar seekBar = (SeekBar) ((ViewGroup) view).getChildAt(1);
        // The range is 0 to 100, so a stored value above 100 shows as 100.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        // The listener is set before the progress. Loading a value that differs from the bar's
        // current one therefore also goes through onProgressChanged and is stored again. With no
        // stored value, the bar shows 16.
        seekBar.setProgress(prefs().getInt(getKey(), AppPreferences.DEFAULT_TEXT_SIZE));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change is stored, whether it comes from the user or from setProgress, because
        // fromUser is not checked.
        prefs().edit().putInt(getKey(), progress).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
