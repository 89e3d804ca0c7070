package dorrovik.deafnote.preferences;

import android.content.SharedPreferences;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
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
    public View getView() {
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        seekBar.setProgress(prefs().getInt(getKey(), AppPreferences.DEFAULT_TEXT_SIZE));
        seekBar.setOnSeekBarChangeListener(this);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.addView(super.getView());
        row.addView(seekBar);
        return row;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        prefs().edit().putInt(getKey(), progress).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
