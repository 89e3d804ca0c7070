/*
 * Carries settings between AppPreferences and the screens. AppPreferences.getSettings fills it and
 * saveSettings writes it back, and its field defaults match the defaults used there. Some
 * accessors are named differently from their fields: getSortOrder and setListViewOrderBy share
 * listViewOrderBy, and getKeepScreenOn and setStayAwakeFlag share stayAwakeFlag.
 */
package dorrovik.deafnote.models;

import android.graphics.Typeface;

/**
 * The values of a NOTE_SETTINGS row, plus the screen and theme that a new note starts with. An id
 * of -1 means the row has not been loaded yet.
 */
public class NoteSettings {
    private long id = -1;
    private String generalFontStyle = "Default";
    /**
     * Matches AppPreferences.DEFAULT_TEXT_SIZE, the default used when no value is stored.
     */
    private int listViewTextSize = 16;
    private int listViewLine;
    private int listViewOrderBy;
    private int editModeTextSize = 16;
    /**
     * A value of 1 makes DefaultNoteFragment keep the screen on; any other value lets the screen
     * turn off.
     */
    private int stayAwakeFlag;
    private int screenOption;
    private int theme;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGeneralFontStyle() {
        return generalFontStyle;
    }

    public void setGeneralFontStyle(String generalFontStyle) {
        this.generalFontStyle = generalFontStyle;
    }

    /**
     * A family name such as "serif" or "monospace"; any other name, "Default" among them, gives
     * the default typeface.
     */
    public Typeface getTypeface() {
        return Typeface.create(generalFontStyle, Typeface.NORMAL);
    }

    public int getListViewTextSize() {
        return listViewTextSize;
    }

    public void setListViewTextSize(int listViewTextSize) {
        this.listViewTextSize = listViewTextSize;
    }

    /**
     * 0 shows whole notes in the list, any other value one line each.
     */
    public int getListViewLine() {
        return listViewLine;
    }

    public void setListViewLine(int listViewLine) {
        this.listViewLine = listViewLine;
    }

    /**
     * The NotesDbHelper.sortOrder option of the list and the export.
     */
    public int getSortOrder() {
        return listViewOrderBy;
    }

    public void setListViewOrderBy(int listViewOrderBy) {
        this.listViewOrderBy = listViewOrderBy;
    }

    public int getEditModeTextSize() {
        return editModeTextSize;
    }

    public void setEditModeTextSize(int editModeTextSize) {
        this.editModeTextSize = editModeTextSize;
    }

    public int getKeepScreenOn() {
        return stayAwakeFlag;
    }

    public void setStayAwakeFlag(int stayAwakeFlag) {
        this.stayAwakeFlag = stayAwakeFlag;
    }

    public int getScreenOption() {
        return screenOption;
    }

    public void setScreenOption(int screenOption) {
        this.screenOption = screenOption;
    }

    public int getTheme() {
        return theme;
    }
}
