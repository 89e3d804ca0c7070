/*
 * Checks what SettingsActivity's preferences change elsewhere: list and editor text sizes,
 * exporting notes, the Facebook link and the stay-awake flag. The helpers find the preference
 * ListView inside the fragment in R.id.activity_main_frame_layout and reach rows by index. The
 * tests therefore rely on the row order: seek bars at 0 and 1, export at 2, Facebook at 3. A
 * change is checked after going back to MainActivity or after opening a new note.
 */
package dorrovik.deafnote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import dorrovik.deafnote.activities.MainActivity;
import dorrovik.deafnote.activities.SettingsActivity;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.utils.ExternalStorage;
import dorrovik.deafnote.utils.Links;

public class SettingsTest extends AppTest {

    static ActivityController<SettingsActivity> openSettings(ActivityController<MainActivity> main) {
        shadowOf(main.get()).clickMenuItem(R.id.menu_settings);
        return follow(main.get(), SettingsActivity.class);
    }

    /** The settings list: its rows are the preferences of pref_settings, in order. */
    static ListView preferences(SettingsActivity settings) {
        return settings.getFragmentManager().findFragmentById(R.id.activity_main_frame_layout)
                .getView().findViewById(android.R.id.list);
    }

    static SeekBar seekBar(SettingsActivity settings, int index) {
        // The row's second child is cast to SeekBar, so a change to that row's layout breaks this
        // cast.
        return (SeekBar) ((ViewGroup) preferences(settings).getChildAt(index)).getChildAt(1);
    }

    static void click(SettingsActivity settings, int index) {
        ListView list = preferences(settings);
        // Passes the row's view, position and id, as a real tap would.
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
    }

    @Test
    public void listTextSizeDrawsTheRowsAtThatSize() {
        ActivityController<MainActivity> main = startMain();
        addNote(main, "a");
        ActivityController<SettingsActivity> settings = openSettings(main);

        // setProgress calls the bar's change listener, with fromUser false.
        seekBar(settings.get(), 0).setProgress(30);
        back(settings, main);

        ListView list = list(main.get());
        // Builds a fresh row from the adapter, so it reflects the setting now in force; progress
        // 30 must give exactly size 30.
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals(30f, row.getTextSize(), 0);
    }

    @Test
    public void editTextSizeIsWhatANewNoteStartsWith() {
        ActivityController<MainActivity> main = startMain();
        ActivityController<SettingsActivity> settings = openSettings(main);

        seekBar(settings.get(), 1).setProgress(40);
        back(settings, main);

        assertEquals(40f, ((TextView) openNewNote(main).get().findViewById(R.id.note)).getTextSize(), 0);
    }

    @Test
    public void exportWritesEveryNoteOnceAndNeedsMountedStorage() throws Exception {
        ActivityController<MainActivity> main = startMain();
        addNote(main, "a");
        addNote(main, "b");
        SettingsActivity settings = openSettings(main).get();
        // The path comes from ExternalStorage, so the test reads the same file the export writes.
        File file = ExternalStorage.getExportFile(settings);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        click(settings, 2);
        // Notes a and b appear once each, and each is followed by two CRLF pairs.
        assertEquals("a\r\n\r\nb\r\n\r\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals(settings.getString(R.string.settings_export_location) + file.getPath(), ShadowToast.getTextOfLatestToast());

        // A second export, with the file already written, shows the failure message.
        click(settings, 2);
        assertEquals(settings.getString(R.string.settings_export_sd_card_failure), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, the export shows the unmount message.
        click(settings, 2);
        assertEquals(settings.getString(R.string.settings_export_unmount_sd_card), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookOpensTheAppOrElseThePage() {
        SettingsActivity settings = openSettings(startMain()).get();
        click(settings, 3);
        // The app URI is tried first, while something handles it.
        assertEquals(Uri.parse(Links.FACEBOOK_APP_URI), shadowOf(settings).getNextStartedActivity().getData());

        // With no app for the app link, only a browser for the page is there.
        onlyBrowserFor(Links.FACEBOOK_PAGE_URL);
        click(settings, 3);
        assertEquals(Uri.parse(Links.FACEBOOK_PAGE_URL), shadowOf(settings).getNextStartedActivity().getData());
    }

    static boolean keepsScreenOn(Activity activity) {
        // Tests the window's keep-screen-on bit, ignoring all other flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void stayAwakeOneKeepsTheScreenOnAndAnyOtherValueClearsIt() {
        // Flag 1 is checked first, then 0, each against SettingsActivity and a new note in all
        // three screen options.
        for (int flag : new int[]{1, 0}) {
            NoteSettings stored = AppPreferences.getSettings(RuntimeEnvironment.getApplication());
            stored.setStayAwakeFlag(flag);
            // Saved before any of the activities below are built.
            AppPreferences.saveSettings(RuntimeEnvironment.getApplication(), stored);

            assertEquals(flag == 1, keepsScreenOn(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
            for (int screen = 0; screen < 3; screen++) {
                AppPreferences.setScreenOption(RuntimeEnvironment.getApplication(), screen);
                assertEquals(flag == 1, keepsScreenOn(openNewNote(startMain()).get()));
            }
        }
    }
}
