/*
 * Plain data holder, read and written field by field by Gson and the database helper. Fields that
 * Gson finds no value for keep their Java defaults, 0 or null.
 */
package dorrovik.deafnote.models;

import com.google.gson.annotations.SerializedName;

/**
 * A note as NoteStorage keeps it in JSON and NotesDbHelper keeps it in NOTES. The screen option
 * is the note's screen: 0 default, 1 full screen, 2 speaker. Theme 0 is black text on white, 1
 * white text on black.
 */
public class Note {
    private long id;
    private String text;
    private int fontSize;
    private int theme;
    // The JSON name stays as NoteStorage has stored it.
    @SerializedName("scrollPosition")
    private int screenOption;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getScreenOption() {
        return screenOption;
    }

    public void setScreenOption(int screenOption) {
        this.screenOption = screenOption;
    }
}
