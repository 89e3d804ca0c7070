/*
 * Keeps one Note in private shared preferences as Gson JSON under the key "notes", so each save
 * replaces the last one and loadNote reads it back.
 */
package dorrovik.deafnote.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dorrovik.deafnote.models.Note;

public class NoteStorage {

    public static Note loadNote(Context context) {
        SharedPreferences prefs = getPrefs(context);

        Gson gson = new Gson();
        // Null before any save; Gson then returns null, so callers get no Note.
        String json = prefs.getString("notes", null);
        return gson.fromJson(json, Note.class);
    }

    public static void saveNote(Context context, Note note) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        Gson gson = new Gson();
        String json = gson.toJson(note);
        editor.putString("notes", json);
        editor.apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("NOTE_PREFS", Context.MODE_PRIVATE);
    }
}
