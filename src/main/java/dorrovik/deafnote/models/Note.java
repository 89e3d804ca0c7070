package dorrovik.deafnote.models;

/**
 * A note as NoteStorage keeps it in JSON and NotesDbHelper keeps it in NOTES. The scroll position
 * is the note's screen: 0 default, 1 full screen, 2 speaker. Theme 0 is black text on white, 1
 * white text on black.
 */
public class Note {
    private long id;
    private String text;
    private int fontSize;
    private int theme;
    private int scrollPosition;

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

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }
}
