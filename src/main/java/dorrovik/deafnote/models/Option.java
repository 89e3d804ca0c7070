/*
 * Holds one option's id, label and icon, with no logic. Each field stays 0 or null until its
 * setter runs.
 */
package dorrovik.deafnote.models;

import android.graphics.drawable.Drawable;

/**
 * A row of an option list: its id, label and icon.
 */
public class Option {
    private int id;
    private String label;
    private Drawable icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
