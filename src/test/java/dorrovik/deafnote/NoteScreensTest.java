/*
 * Checks each note screen from the user's side. The screen option stored in AppPreferences picks
 * the fragment NoteActivity shows (0 default editor, 1 full screen, 2 speaker), and landscape
 * gives a read-only view. The tests read that fragment from the note frame. touch builds raw
 * multi-pointer events so the fling and pinch helpers can drive the full-screen gestures, and
 * every event is followed by 10 ms of looper time.
 */
package dorrovik.deafnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import dorrovik.deafnote.activities.MainActivity;
import dorrovik.deafnote.activities.NoteActivity;
import dorrovik.deafnote.fragments.DefaultNoteFragment;
import dorrovik.deafnote.fragments.FullScreenNoteFragment;
import dorrovik.deafnote.fragments.NoteFragment;
import dorrovik.deafnote.fragments.ReadOnlyNoteFragment;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NoteStorage;

public class NoteScreensTest extends AppTest {

    static Object noteFragment(NoteActivity note) {
        return note.getFragmentManager().findFragmentById(R.id.activity_note_frame_layout);
    }

    static EditText editor(ActivityController<NoteActivity> note) {
        return note.get().findViewById(R.id.note);
    }

    /**
     * The option is stored before MainActivity starts, so the add button opens the note in that
     * screen.
     */
    static ActivityController<NoteActivity> openNewNoteIn(int screenOption) {
        AppPreferences.setScreenOption(RuntimeEnvironment.getApplication(), screenOption);
        return openNewNote(startMain());
    }

    @Test
    public void screenOptionIsChosenInItsDialogAndOpensTheNextNote() {
        ActivityController<MainActivity> main = startMain();
        shadowOf(main.get()).clickMenuItem(R.id.screen_option);
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        assertEquals(3, options.getAdapter().getCount());
        // Position 0 is checked because no screen option has been stored yet, and the stored
        // default is 0.
        assertEquals(0, options.getCheckedItemPosition());
        // Row 1 is full screen, and the next assertion finds it stored straight after the click.
        shadowOf(options).performItemClick(1);
        idle();

        assertEquals(1, AppPreferences.getScreenOption(main.get()));
        Menu menu = shadowOf(main.get()).getOptionsMenu();
        // The menu icon follows the stored option.
        assertEquals(R.drawable.ic_full_screen,
                shadowOf(menu.findItem(R.id.screen_option).getIcon()).getCreatedFromResId());
        assertTrue(noteFragment(openNewNote(main).get()) instanceof FullScreenNoteFragment);

        // Set directly, without the dialog. Option 2 opens the speaker screen, NoteFragment.
        AppPreferences.setScreenOption(main.get(), 2);
        assertTrue(noteFragment(openNewNote(main).get()) instanceof NoteFragment);
    }

    @Test
    public void defaultScreenEditsTheNoteAndSavesItOnPause() {
        ActivityController<NoteActivity> note = openNewNoteIn(0);
        assertTrue(noteFragment(note.get()) instanceof DefaultNoteFragment);

        editor(note).setText("Bread");
        // Pausing alone is enough for DefaultNoteFragment to save the text.
        note.pause();

        assertEquals("Bread", NoteStorage.loadNote(note.get()).getText());
    }

    /** A touch event with one pointer for each x, y pair. */
    static void touch(EditText view, int action, float... xy) {
        // An odd count leaves the last value unused: five values make two pointers.
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The remaining arguments are meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, source 0 and flags 0; down time and event time are equal.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
        // Advancing the clock 10 ms puts time between events, so a gesture detector can measure a
        // speed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static void fling(EditText view, float fromX, float toX) {
        // All three events are at y 200, with the move halfway so the gesture has a middle point.
        touch(view, MotionEvent.ACTION_DOWN, fromX, 200);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200);
        touch(view, MotionEvent.ACTION_UP, toX, 200);
    }

    /** Two fingers 100 apart, then moved to the given spacing, step by step. */
    static void pinch(EditText view, float... spacings) {
        // The first finger stays at x 10; the second starts at 110, 100 apart.
        touch(view, MotionEvent.ACTION_DOWN, 10, 200);
        // Pointer index 1 is shifted into the action so the event reports the second finger going
        // down.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 200, 110, 200);
        for (float spacing : spacings) {
            // Only the second finger moves, to 10 plus the spacing.
            touch(view, MotionEvent.ACTION_MOVE, 10, 200, 10 + spacing, 200);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 200, 10 + spacings[spacings.length - 1], 200);
        touch(view, MotionEvent.ACTION_UP, 10, 200);
    }

    @Test
    public void fullScreenFlingAndPinchSizeTheText() {
        EditText view = editor(openNewNoteIn(1));
        // At Robolectric's default density one sp is one pixel, so the default 16 sp reads as 16f.
        assertEquals(16f, view.getTextSize(), 0);

        fling(view, 20, 250);
        // A right fling from 20 to 250 adds 15, so 16 becomes 31; the left fling takes the 15
        // back.
        assertEquals(31f, view.getTextSize(), 0);
        fling(view, 250, 20);
        assertEquals(16f, view.getTextSize(), 0);
        // 1% of each change in spacing: +300 gives +3, the same spacing again nothing.
        pinch(view, 400, 400);
        // 16 plus 3, from the spacing going from 100 to 400.
        assertEquals(19f, view.getTextSize(), 0);
    }

    @Test
    public void fullScreenTextSizeNeverGoesUnderSix() {
        EditText view = editor(openNewNoteIn(1));

        fling(view, 250, 20);
        // A left fling from 16 would give 1, so the size stops at 6.
        assertEquals(6f, view.getTextSize(), 0);
        // A spacing change from 100 to 50 would take off 0.5, and the size stays at the floor of
        // 6.
        pinch(view, 50);
        assertEquals(6f, view.getTextSize(), 0);
    }

    @Test
    public void speakerScreenSizesThemesSpeaksAndListens() {
        ActivityController<NoteActivity> note = openNewNoteIn(2);
        EditText editor = editor(note);
        editor.setText("Hello");

        SeekBar fontSeekBar = note.get().findViewById(R.id.fontSeekBar);
        // The bar starts at 10 for the default 16, so the size is progress plus 6: 20 gives 26.
        assertEquals(10, fontSeekBar.getProgress());
        fontSeekBar.setProgress(20);
        assertEquals(26f, editor.getTextSize(), 0);

        note.get().findViewById(R.id.brightness).performClick();
        // The first click gives opaque white text, and the second gives opaque black again.
        assertEquals(0xffffffff, editor.getCurrentTextColor());
        note.get().findViewById(R.id.brightness).performClick();
        assertEquals(0xff000000, editor.getCurrentTextColor());

        note.get().findViewById(R.id.texttospeech).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test reports initialisation itself through the captured listener; the editor text is
        // spoken after that success.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Hello", tts.getLastSpokenText());

        note.get().findViewById(R.id.speechtotext).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(note.get()).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // The result arrives while the screen is paused and shows once it resumes, since the
        // system delivers results before onResume.
        note.pause();
        shadowOf(note.get()).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("world"))));
        note.resume();
        // Recognised text is appended after a space.
        assertEquals("Hello world", editor.getText().toString());

        editor.setSelection(0);
        note.get().findViewById(R.id.downarrowbutton).performClick();
        // With the cursor at 0 on a single line, the down arrow moves it to the end: 11, the
        // length of "Hello world".
        assertEquals(11, editor.getSelectionStart());
    }

    @Test
    public void landscapeShowsTheNoteReadOnly() {
        ActivityController<MainActivity> main = startMain();
        addNote(main, "Read me");

        // The qualifiers are set before the note screen is built, so it starts in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        NoteActivity note = openRow(main, 0).get();

        assertTrue(noteFragment(note) instanceof ReadOnlyNoteFragment);
        assertEquals("Read me", ((TextView) note.findViewById(R.id.read_only_note)).getText().toString());
    }

    @Test
    public void deleteNoteItemRemovesTheNoteAndClosesTheScreen() {
        ActivityController<MainActivity> main = startMain();
        addNote(main, "a");

        ActivityController<NoteActivity> note = openNewNote(main);
        editor(note).setText("b");
        // Menu.FIRST is the delete item. Deleting the new note finishes the screen and leaves only
        // note "a" in the list.
        shadowOf(note.get()).clickMenuItem(Menu.FIRST);
        assertTrue(note.get().isFinishing());
        back(note, main);
        assertEquals(1, list(main.get()).getCount());

        note = openRow(main, 0);
        // Deleting the opened row leaves the list empty.
        shadowOf(note.get()).clickMenuItem(Menu.FIRST);
        back(note, main);
        assertEquals(0, list(main.get()).getCount());
    }
}
