/*
 * Shows the settings screen by putting a SettingsFragment into its frame. Before that, it applies
 * the stored keep-screen-on setting to the window.
 */
package dorrovik.deafnote.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import dorrovik.deafnote.R;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.fragments.SettingsFragment;
import dorrovik.deafnote.utils.AppLog;
import dorrovik.deafnote.helpers.AppPreferences;

public class SettingsActivity extends Activity {

    RelativeLayout rootLayout; 
	FrameLayout contentFrame;

    Fragment settingsFragment;

    private NoteSettings settings;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log(this.getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        settings = AppPreferences.getSettings(this);
        // A value of 1 keeps the screen on, and any other value clears the flag.
        if(settings.getKeepScreenOn() == 1){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
		
        FragmentManager fm = getFragmentManager();
        rootLayout = (RelativeLayout) findViewById(R.id.activity_main_relative_layout); 
        contentFrame = (FrameLayout) findViewById(R.id.activity_main_frame_layout);
		
        // The fragment is added only on a fresh creation, and the framework restores it after a
        // recreation. It has no tag, so settingsFragment stays null in that case.
        if (savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();
            settingsFragment = new SettingsFragment();
            ft.add(contentFrame.getId(), settingsFragment);
            ft.commit();
        }
    }

}
