/*
 * Drives MainActivity and NoteActivity under Robolectric to check the note list's everyday
 * actions: adding, opening and editing, deleting and sharing selected rows, and sharing the app.
 * Helpers from AppTest start the activities, add notes and move between screens. selectRows starts
 * the list's action mode with a long press and then toggles more rows. Results are checked in the
 * visible ListView, through NotesDbHelper, and as outgoing intents on the activity's shadow.
 */
package dorrovik.deafnote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import dorrovik.deafnote.activities.MainActivity;
import dorrovik.deafnote.activities.NoteActivity;
import dorrovik.deafnote.fragments.ObjectListFragment;
import dorrovik.deafnote.helpers.NotesDbHelper;

public class NotesJobsTest extends AppTest {

    @Test
    public void addedNoteIsInsertedAndListed() {
        ActivityController<MainActivity> main = startMain();
        addNote(main, "Milk");

        assertEquals(1, list(main.get()).getCount());
        assertEquals("Milk", rowText(main.get(), 0));
    }

    @Test
    public void tappedNoteOpensAndItsEditIsSaved() {
        ActivityController<MainActivity> main = startMain();
        addNote(main, "Milk");

        ActivityController<NoteActivity> note = openRow(main, 0);
        EditText editor = note.get().findViewById(R.id.note);
        assertEquals("Milk", editor.getText().toString());
        editor.setText("Oat milk");
        // The edit is checked only after returning to MainActivity, both in the list and in the
        // database.
        back(note, main);

        assertEquals("Oat milk", rowText(main.get(), 0));
        assertEquals("Oat milk", NotesDbHelper.getInstance(main.get()).loadNotes(0).get(0).getText());
    }

    /** Long-presses the first row, which starts the action mode, then taps the others. */
    static ObjectListFragment selectRows(MainActivity main, int first, int... more) {
        ListView list = list(main);
        // The long-click listener is called directly to start the action mode; position and id are
        // both the row index, and the view is null.
        list.getOnItemLongClickListener().onItemLongClick(list, null, first, first);
        for (int row : more) {
            // While the action mode is running, a plain item click toggles that row's checked
            // state.
            list.performItemClick(null, row, row);
        }
        return (ObjectListFragment) main.getFragmentManager().findFragmentByTag("FragmentObjectList");
    }

    @Test
    public void deleteRemovesTheSelectedNotes() {
        ActivityController<MainActivity> main = startMain();
        addNote(main, "a");
        addNote(main, "b");
        addNote(main, "c");

        ObjectListFragment fragment = selectRows(main.get(), 0, 2);
        // The menu item alone drives the fragment, so the ActionMode argument can be null.
        fragment.onActionItemClicked(null, new RoboMenuItem(R.id.item_delete));
        idle();

        assertEquals(1, list(main.get()).getCount());
        // Rows 0 and 2 held a and c, so only b is left, in the list and in the table.
        assertEquals("b", rowText(main.get(), 0));
        assertEquals(1, NotesDbHelper.getInstance(main.get()).loadNotes(0).size());
    }

    @Test
    public void shareSendsTheSelectedTexts() {
        ActivityController<MainActivity> main = startMain();
        addNote(main, "a");
        addNote(main, "b");
        addNote(main, "c");

        selectRows(main.get(), 0, 2).onActionItemClicked(null, new RoboMenuItem(R.id.item_share));

        Intent sent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // Each selected text, in row order, is followed by two CRLF pairs, so a and c give "a",
        // CRLF, CRLF, "c", CRLF, CRLF.
        assertEquals("a\r\n\r\nc\r\n\r\n", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void emptySelectionDeletesNothingAndSharesNothing() {
        ActivityController<MainActivity> main = startMain();
        addNote(main, "a");

        ObjectListFragment fragment = selectRows(main.get(), 0);
        // Unchecking the only row leaves nothing selected, so handleMenuItem is then called
        // directly.
        list(main.get()).setItemChecked(0, false);
        fragment.handleMenuItem(new RoboMenuItem(R.id.item_delete));
        idle();
        fragment.handleMenuItem(new RoboMenuItem(R.id.item_share));

        assertEquals(1, list(main.get()).getCount());
        // With nothing selected, share still starts an intent, with empty text.
        assertEquals("", shadowOf(main.get()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAppSendsTheAppNameAndText() {
        MainActivity main = startMain().get();
        shadowOf(main).clickMenuItem(R.id.share);

        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(main.getString(R.string.app_name), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.share_app), sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
