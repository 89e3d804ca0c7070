/*
 * Manages the SQLite database "data" at schema version 17 through one shared helper. Notes live in
 * NOTES, and display settings live in a single row of NOTE_SETTINGS. onUpgrade migrates an older
 * file in one pass, and the paths that add screen_option first copy the settings row into
 * AppPreferences if none is cached there. Callers add, read, change and remove notes, and a
 * numeric code picks the list order through sortOrder.
 */
package dorrovik.deafnote.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;

public class NotesDbHelper extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance; the note methods reach the database through it.
     */
    private static NotesDbHelper instance = null;
    private Context context;

    private NotesDbHelper(Context context) {
        // Raising 17 makes Android call onUpgrade on the next open, passing the stored version as
        // oldVersion.
        super(context, "data", null, 17);
        Log.d("DatabaseHelper", "DatabaseHelper");
        this.context = context;

    }

    /**
     * Synchronized so that concurrent first calls create one helper; it keeps the application
     * context, not the caller's Activity.
     */
    public static synchronized NotesDbHelper getInstance(Context context) {
        Log.d("DatabaseHelper", "getInstance");
        if (instance == null) {
            instance = new NotesDbHelper(context.getApplicationContext());
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("DatabaseHelper", "onCreate");

        // Runs only when no database exists yet and builds NOTES with every current column;
        // NOTE_SETTINGS is created only on the upgrade paths from version 10 or from 3 and below.
        db.execSQL("CREATE TABLE NOTES"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "body text not null, "
                + "font_size INTEGER, "
                + "note_date DATE, "
                + "screen_option INTEGER, "
                + "note_toggle_color INTEGER); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DatabaseHelper", "onUpgrade");
        upgradeSchema(db, oldVersion, newVersion);
    }


    /**
     * Branches do not chain: each lists every change its version needs. cmd carries the last
     * statement of the 14-to-10 and 3-and-below branches to the tail, which runs it and then adds
     * note_toggle_color. Example: from 12, screen_option, edit_mode_screen and stay_awake_flag are
     * added, the tail runs the stay_awake_flag update, and then note_toggle_color is added.
     */
    private void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion >= newVersion)
            return;

        // Version 16 needs only screen_option and then reaches the early return for versions above
        // 3.
        if (oldVersion == 16) {
            addScreenOptionColumn(null, db);
        }

        String cmd = null;

        // The early return below ends this path before the tail, which would add note_toggle_color
        // a second time.
        if (oldVersion == 15) {
            addScreenOptionColumn(null, db);
            db.execSQL("ALTER TABLE NOTES add note_toggle_color INTEGER;");
            cmd = "UPDATE NOTES SET note_toggle_color = \"0\"";
            db.execSQL(cmd);
        }

        if (oldVersion == 14) {
            addScreenOptionColumn(cmd, db);

            db.execSQL("ALTER TABLE NOTE_SETTINGS add stay_awake_flag INTEGER;");
            // This update is not run here; the tail executes it.
            cmd = "UPDATE NOTE_SETTINGS SET stay_awake_flag = \"0\"";
        } else if (oldVersion == 13 || oldVersion == 12) {
            addScreenOptionColumn(cmd, db);

            // Versions 12 and 13 lack edit_mode_screen and stay_awake_flag, and the existing
            // settings row gets 0 in both.
            db.execSQL("ALTER TABLE NOTE_SETTINGS add edit_mode_screen INTEGER;");
            cmd = "UPDATE NOTE_SETTINGS SET edit_mode_screen = \"0\"";
            db.execSQL(cmd);

            db.execSQL("ALTER TABLE NOTE_SETTINGS add stay_awake_flag INTEGER;");
            cmd = "UPDATE NOTE_SETTINGS SET stay_awake_flag = \"0\"";
        } else if (oldVersion == 11) {
            addScreenOptionColumn(cmd, db);

            // Version 11 lacks three settings columns, which are set to 0, and NOTES lacks
            // note_date, which stays NULL for existing notes.
            db.execSQL("ALTER TABLE NOTE_SETTINGS add list_view_line INTEGER;");
            db.execSQL("UPDATE NOTE_SETTINGS SET list_view_line = \"0\"");

            db.execSQL("ALTER TABLE NOTES add note_date INTEGER;");

            db.execSQL("ALTER TABLE NOTE_SETTINGS add list_view_order_by INTEGER;");
            cmd = "UPDATE NOTE_SETTINGS SET list_view_order_by = \"0\"";
            db.execSQL(cmd);

            db.execSQL("ALTER TABLE NOTE_SETTINGS add stay_awake_flag INTEGER;");
            cmd = "UPDATE NOTE_SETTINGS SET stay_awake_flag = \"0\"";
        } else {
            // Reached by versions 10 and below, and also by 15 and 16.
            if (oldVersion == 10) {
                // Version 10 has no NOTE_SETTINGS, so the table is created with its full column
                // set and needs none of the ALTERs used for 11 to 14.
                db.execSQL("CREATE TABLE NOTE_SETTINGS (_id INTEGER PRIMARY KEY AUTOINCREMENT, general_font_style TEXT, list_view_text_size INTEGER, list_view_text_color INTEGER, list_view_background_color INTEGER, list_view_line INTEGER, list_view_order_by INTEGER, list_view_order_by_flag INTEGER, edit_mode_text_size INTEGER, edit_mode_text_color INTEGER, edit_mode_body_color INTEGER, edit_mode_background_color INTEGER, edit_mode_screen INTEGER, stay_awake_flag INTEGER ); ");

                // Seeds the single settings row; edit_mode_screen and list_view_order_by_flag are
                // not put and stay NULL.
                ContentValues values = new ContentValues();
                values.put("general_font_style", "Default");
                values.put("list_view_text_size", 16);
                values.put("list_view_text_color", Color.WHITE);
                values.put("list_view_background_color", Color.BLACK);
                values.put("list_view_line", 0);
                values.put("edit_mode_text_size", 16);
                values.put("edit_mode_text_color", Color.BLACK);
                values.put("edit_mode_background_color", Color.BLACK);
                values.put("edit_mode_body_color", Color.WHITE);
                values.put("list_view_order_by", 0);
                values.put("stay_awake_flag", 0);

                db.insert("NOTE_SETTINGS", null, values);

                // After the insert, so that settings not yet cached are read from this row.
                addScreenOptionColumn(cmd, db);
            } else {
                // Versions 4 to 9 and 15, 16 need nothing further
                if (oldVersion > 3)
                    return;

                // Versions 3 and below also lack NOTE_SETTINGS, so they get the same table and
                // default row as version 10.
                db.execSQL("CREATE TABLE NOTE_SETTINGS (_id INTEGER PRIMARY KEY AUTOINCREMENT, general_font_style TEXT, list_view_text_size INTEGER, list_view_text_color INTEGER, list_view_background_color INTEGER, list_view_line INTEGER, list_view_order_by INTEGER, list_view_order_by_flag INTEGER, edit_mode_text_size INTEGER, edit_mode_text_color INTEGER, edit_mode_body_color INTEGER, edit_mode_background_color INTEGER, edit_mode_screen INTEGER, stay_awake_flag INTEGER ); ");

                ContentValues values = new ContentValues();
                values.put("general_font_style", "Default");
                values.put("list_view_text_size", 16);
                values.put("list_view_text_color", Color.WHITE);
                values.put("list_view_background_color", Color.BLACK);
                values.put("list_view_line", 0);
                values.put("edit_mode_text_size", 16);
                values.put("edit_mode_text_color", Color.BLACK);
                values.put("edit_mode_background_color", Color.BLACK);
                values.put("edit_mode_body_color", Color.WHITE);
                values.put("list_view_order_by", 0);
                values.put("stay_awake_flag", 0);

                db.insert("NOTE_SETTINGS", null, values);
                addScreenOptionColumn(cmd, db);

                // Their NOTES also lacks font_size.
                db.execSQL("ALTER TABLE NOTES add font_size INTEGER;");
            }

            // Versions 10 and below lack note_date; the tail runs this statement.
            cmd = "ALTER TABLE NOTES add note_date INTEGER;";
        }

        db.execSQL(cmd);

        // Reached from versions 14 to 10 and from 3 and below; every existing note gets 0.
        db.execSQL("ALTER TABLE NOTES add note_toggle_color INTEGER;");
        db.execSQL("UPDATE NOTES SET note_toggle_color = \"0\"");
    }

    /**
     * Caches the settings before NOTES changes; existing notes get NULL in screen_option.
     */
    private void addScreenOptionColumn(String cmd, SQLiteDatabase db) {
        ensureNoteSettings(db);
        db.execSQL("ALTER TABLE NOTES add screen_option INTEGER;");
    }

    /**
     * An id of -1 from AppPreferences counts as nothing cached. The row is then read through the
     * upgrade's own db handle and stored; otherwise the cache is left as it is.
     */
    private void ensureNoteSettings(SQLiteDatabase db) {
        NoteSettings settings = AppPreferences.getSettings(context.getApplicationContext());

        if (settings.getId() == -1) {
            settings = loadSettings(db);
            AppPreferences.saveSettings(context.getApplicationContext(), settings);
        }
    }


    /**
     * Stamps note_date with the current time in milliseconds for the date sorts, and returns the
     * new row id, or -1 if the insert fails. SQLite table names are case-insensitive, so "notes"
     * is NOTES.
     */
    public long insertNote(Note item) {
        ContentValues values = new ContentValues();
        values.put("body", item.getText());
        values.put("font_size", item.getFontSize());
        values.put("note_toggle_color", item.getTheme());
        values.put("screen_option", item.getScreenOption());
        values.put("note_date", System.currentTimeMillis());


        return instance.getWritableDatabase().insert("notes", null, values);
    }

    /**
     * note_date is used only for ordering and is not copied into the Note.
     */
    public ArrayList<Note> loadNotes(int arrangeBy) {
        ArrayList<Note> allNotes = new ArrayList<Note>();
        SQLiteDatabase db = instance.getWritableDatabase();
        String sortedBy = sortOrder(arrangeBy);

        Cursor cursor = db.query("notes",
                new String[]{"_id",
                        "body",
                        "font_size",
                        "note_toggle_color",
                        "screen_option"},
                null, null, null, null, sortedBy);
        Log.d("NotesDbAdapter", "Records counted: " + cursor.getCount());

        // On an empty result isAfterLast is already true, so the loop never runs and the list
        // comes back empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Note note = new Note();
            note.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            note.setText(cursor.getString(cursor.getColumnIndex("body")));
            note.setFontSize(cursor.getInt(cursor.getColumnIndex("font_size")));
            note.setTheme(cursor.getInt(cursor.getColumnIndex("note_toggle_color")));
            note.setScreenOption(cursor.getInt(cursor.getColumnIndex("screen_option")));
            allNotes.add(note);
            cursor.moveToNext();
        }

        cursor.close();

        return allNotes;
    }

    /**
     * Takes the caller's db so it can run during onUpgrade. Each row overwrites the same fields,
     * so with several rows the last one read wins; with none, the new NoteSettings is returned
     * unchanged.
     */
    public NoteSettings loadSettings(SQLiteDatabase db) {
        NoteSettings settings = new NoteSettings();

        Cursor cursor = db.query("NOTE_SETTINGS", new String[]{"_id",
                        "general_font_style",
                        "list_view_text_size",
                        "list_view_text_color",
                        "list_view_background_color",
                        "list_view_line",
                        "edit_mode_text_size",
                        "edit_mode_text_color",
                        "edit_mode_body_color",
                        "edit_mode_background_color",
                        "edit_mode_screen",
                        "list_view_order_by",
                        "stay_awake_flag"},
                null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            settings.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            settings.setGeneralFontStyle(cursor.getString(cursor.getColumnIndex("general_font_style")));
            settings.setListViewTextSize(cursor.getInt(cursor.getColumnIndex("list_view_text_size")));
            settings.setListViewLine(cursor.getInt(cursor.getColumnIndex("list_view_line")));
            settings.setListViewOrderBy(cursor.getInt(cursor.getColumnIndex("list_view_order_by")));
            settings.setEditModeTextSize(cursor.getInt(cursor.getColumnIndex("edit_mode_text_size")));
            settings.setStayAwakeFlag(cursor.getInt(cursor.getColumnIndex("stay_awake_flag")));
            cursor.moveToNext();
        }

        cursor.close();

        return settings;
    }

    /**
     * False when no note has that id.
     */
    public boolean deleteNote(long id) {
        SQLiteDatabase db = instance.getWritableDatabase();

        return db.delete("notes",
                "_id=" + id, null)
                > 0;
    }

    /**
     * Codes 0 and any unknown value give null, which leaves the row order to SQLite. Example:
     * loadNotes(2) queries with "note_date DESC ".
     */
    public String sortOrder(int sortingMethod) {
        String sortedBy;
        switch (sortingMethod) {

            case 0: {
                sortedBy = null;// None
                break;
            }
            case 1: {
                sortedBy = "note_date"; // Old
                break;
            }
            case 2: {
                sortedBy = "note_date DESC "; // New
                break;
            }
            case 3: {
                sortedBy = "body"; // A-Z
                break;
            }
            case 4: {
                sortedBy = "body DESC "; // Z-A
                break;
            }
            default:
                sortedBy = null;
        }
        return sortedBy;
    }

    /**
     * Also resets note_date to now, so an edited note sorts first under code 2. Returns false when
     * no row has the item's id, which is bound to the placeholder.
     */
    public boolean updateNote(Note item) {
        SQLiteDatabase db = instance.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("body", item.getText());
        values.put("font_size", item.getFontSize());
        values.put("note_toggle_color", item.getTheme());
        values.put("screen_option", item.getScreenOption());
        values.put("note_date", System.currentTimeMillis());

        String itemId = String.valueOf(item.getId());

        return db.update("notes", values,
                "_id = ?",
                new String[]{itemId})
                > 0;
    }

}
