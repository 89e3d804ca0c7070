/*
 * Holds a list row's text view so an adapter can reuse it. The row passed in must be a TextView,
 * or the cast throws ClassCastException.
 */
package dorrovik.deafnote.holders;

import android.view.View;
import android.widget.TextView;

/**
 * The row of a note is the TextView itself.
 */
public class NoteViewHolder {
    public TextView noteTextView;

    public NoteViewHolder(View row) {
        noteTextView = (TextView) row;
    }
}
