/*
 * Base of the app tests, run under Robolectric with the main looper paused. newApp resets shared
 * state before each test. The static helpers drive screens the way a user would: they start
 * MainActivity, tap the add button or a row, follow the intent that was started, and go back so
 * MainActivity resumes and idles. Helpers that follow an intent expect the matching activity to be
 * the next one started.
 */
package dorrovik.deafnote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import dorrovik.deafnote.activities.MainActivity;
import dorrovik.deafnote.activities.NoteActivity;
import dorrovik.deafnote.fragments.ObjectListFragment;
import dorrovik.deafnote.helpers.NotesDbHelper;
import dorrovik.deafnote.models.Note;

/** Drives the app as a user would: each test gets a new app, database and unpaid store. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void newApp() {
        // The helper is a singleton that would outlive the test's app.
        ReflectionHelpers.setStaticField(NotesDbHelper.class, "instance", null);
        // AsyncTask background work runs at once on the calling thread, so a task's result is
        // already waiting on the main looper for idle() to deliver.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BillingClient.setOwnedForTest("sku_02", false);
    }

    static void idle() {
        // With a paused looper, posted work waits until this runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static ListView list(MainActivity main) {
        // The tag must match the one MainActivity adds the list fragment under; a mismatch gives a
        // NullPointerException here.
        return ((ObjectListFragment) main.getFragmentManager().findFragmentByTag("FragmentObjectList")).getListView();
    }

    static String rowText(MainActivity main, int row) {
        return ((Note) list(main).getItemAtPosition(row)).getText();
    }

    /** Builds the activity that the given one started last, as the system would. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Each call takes the next started intent off the activity's queue, so a second call sees
        // the one after. With none started, the intent is null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (!next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next);
        }
        // Building from the started intent hands the new activity its extras.
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Opens a new note from the add button, in the screen that the settings choose. */
    static ActivityController<NoteActivity> openNewNote(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.add).performClick();
        return follow(main.get(), NoteActivity.class);
    }

    /** Adds a note with the add button, typing its text in the note screen. */
    static void addNote(ActivityController<MainActivity> main, String text) {
        ActivityController<NoteActivity> note = openNewNote(main);
        ((EditText) note.get().findViewById(R.id.note)).setText(text);
        // Going back pauses the note screen, which saves the text, before MainActivity resumes.
        back(note, main);
    }

    /** Taps a row of the list, which opens its note. */
    static ActivityController<NoteActivity> openRow(ActivityController<MainActivity> main, int row) {
        // No row view is passed, and the row position is also used as the id.
        list(main.get()).performItemClick(null, row, row);
        return follow(main.get(), NoteActivity.class);
    }

    /** From now on an activity starts only where one handles it, and a browser handles this page alone. */
    static void onlyBrowserFor(String url) {
        // With activity checks on, startActivity throws ActivityNotFoundException for an intent
        // that nothing resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only an ACTION_VIEW intent for exactly this URI resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    /** Leaves the started activity with back and returns to MainActivity. */
    static void back(ActivityController<?> started, ActivityController<MainActivity> main) {
        // MainActivity stayed resumed while the started screen was built, so it pauses first. The
        // started screen then pauses and is destroyed before MainActivity resumes, and idle
        // delivers the work posted on resume.
        main.pause();
        started.pause().stop().destroy();
        main.resume();
        idle();
    }
}
