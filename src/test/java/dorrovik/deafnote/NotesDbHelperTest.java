/*
 * Checks NotesDbHelper against real SQLite files under Robolectric's application context. One test
 * inserts notes a few milliseconds apart, edits the first, and reads them back in five sort
 * orders, then checks that delete and update report whether a row matched. The upgrade tests write
 * a file named data at version 3, 14 or 16 with plain SQLite, sometimes cache settings through
 * AppPreferences first, then open it through NotesDbHelper. They require version 17, the old note,
 * the newer NOTES columns and settings with id 1.
 */
package dorrovik.deafnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NotesDbHelper;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;

public class NotesDbHelperTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Note note(String text) {
        Note note = new Note();
        note.setText(text);
        return note;
    }

    static List<String> texts(int order) {
        List<String> texts = new ArrayList<>();
        // Keeps the order loadNotes returns, so each assertion below checks the sort order itself.
        for (Note note : NotesDbHelper.getInstance(app()).loadNotes(order)) {
            texts.add(note.getText());
        }
        return texts;
    }

    @Test
    public void notesLoadInEachOrderAndChangesSayWhetherARowMatched() throws Exception {
        NotesDbHelper db = NotesDbHelper.getInstance(app());
        long b = db.insertNote(note("b"));
        // The pauses put each insert and the update at distinct clock times, so an order by time
        // has no ties.
        Thread.sleep(5);
        db.insertNote(note("Zebra"));
        Thread.sleep(5);
        db.insertNote(note("apple"));
        Thread.sleep(5);
        Note updated = note("b2");
        // Giving the new note b's id is what makes updateNote find a row and return true.
        updated.setId(b);
        assertTrue(db.updateNote(updated));

        // Order 0 is insertion order here (b first, then Zebra, apple). Orders 1 and 3 give Zebra,
        // apple, b2, which is both ascending change time and case-sensitive text order, since Z
        // sorts before lower case. Orders 2 and 4 give the reverse.
        assertEquals(List.of("b2", "Zebra", "apple"), texts(0));
        assertEquals(List.of("Zebra", "apple", "b2"), texts(1));
        assertEquals(List.of("b2", "apple", "Zebra"), texts(2));
        assertEquals(List.of("Zebra", "apple", "b2"), texts(3));
        assertEquals(List.of("b2", "apple", "Zebra"), texts(4));

        assertTrue(db.deleteNote(b));
        // Deleting the same id again matches no row and returns false, and updating the deleted id
        // does the same.
        assertFalse(db.deleteNote(b));
        assertFalse(db.updateNote(updated));
        assertEquals(List.of("Zebra", "apple"), texts(0));
    }

    /**
     * Has no closing parenthesis, so each caller closes it, after adding stay_awake_flag in the
     * version-16 test.
     */
    static final String SETTINGS_13 = "CREATE TABLE NOTE_SETTINGS (_id INTEGER PRIMARY KEY AUTOINCREMENT, general_font_style TEXT, list_view_text_size INTEGER, list_view_text_color INTEGER, list_view_background_color INTEGER, list_view_line INTEGER, list_view_order_by INTEGER, list_view_order_by_flag INTEGER, edit_mode_text_size INTEGER, edit_mode_text_color INTEGER, edit_mode_body_color INTEGER, edit_mode_background_color INTEGER, edit_mode_screen INTEGER";

    /** Leaves the file "data" at an old version, with the NOTES columns it had and one note. */
    static void oldDatabase(int version, String notesColumns, String settingsTable) {
        // Opened by path, not through NotesDbHelper, so the file keeps this schema and version
        // until the helper opens it.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath("data"), null);
        db.execSQL("CREATE TABLE NOTES (_id INTEGER PRIMARY KEY AUTOINCREMENT, body text not null" + notesColumns + ")");
        db.execSQL("INSERT INTO NOTES (body) VALUES (?)", new Object[]{"old note"});
        if (settingsTable != null) {
            db.execSQL(settingsTable);
            db.execSQL("INSERT INTO NOTE_SETTINGS (general_font_style, list_view_text_size) VALUES (?, ?)",
                    new Object[]{"serif", 22});
        }
        // The helper reads this version when it opens the file, which decides the upgrade steps it
        // runs.
        db.setVersion(version);
        db.close();
    }

    /**
     * Puts settings in AppPreferences before the helper opens the old file, so the upgrade meets
     * an existing cache; only the id is set.
     */
    static void settingsCached() {
        NoteSettings cached = new NoteSettings();
        cached.setId(1);
        AppPreferences.saveSettings(app(), cached);
    }

    static void assertUpgraded() {
        assertEquals(List.of("old note"), texts(0));
        SQLiteDatabase db = NotesDbHelper.getInstance(app()).getReadableDatabase();
        // 17 is the version every tested starting version must reach.
        assertEquals(17, db.getVersion());
        // The query throws if any of these columns is missing, which is the whole check; the
        // cursor is closed unread.
        Cursor cursor = db.query("NOTES", new String[]{"font_size", "note_toggle_color", "screen_option", "note_date"},
                null, null, null, null, null);
        cursor.close();
    }

    @Test
    public void version14UpgradesWithCachedSettings() {
        oldDatabase(14, ", font_size INTEGER, note_date DATE", SETTINGS_13 + ")");
        settingsCached();
        assertUpgraded();
    }

    @Test
    public void version3UpgradesWithCachedSettings() {
        // Version 3 has only _id and body, and no NOTE_SETTINGS table.
        oldDatabase(3, "", null);
        settingsCached();
        assertUpgraded();
    }

    @Test
    public void version3ReloadsTheSettingsOfTheTableItCreates() {
        oldDatabase(3, "", null);
        assertUpgraded();
        // With nothing cached, AppPreferences must hold settings with id 1 after the upgrade,
        // although the version-3 file had no settings table.
        assertEquals(1, AppPreferences.getSettings(app()).getId());
    }

    @Test
    public void version16ReloadsTheSettingsThatNothingCached() {
        oldDatabase(16, ", font_size INTEGER, note_date DATE, note_toggle_color INTEGER", SETTINGS_13 + ", stay_awake_flag INTEGER)");
        assertUpgraded();

        NoteSettings reloaded = AppPreferences.getSettings(app());
        // The row oldDatabase inserted had serif and 22, so these values show the reload read the
        // existing row.
        assertEquals(1, reloaded.getId());
        assertEquals("serif", reloaded.getGeneralFontStyle());
        assertEquals(22, reloaded.getListViewTextSize());
    }
}
