/*
 * Lists notes and tracks which positions are selected. Selection lives in a SparseBooleanArray
 * keyed by list position, and it stores only true entries, so its size is the selected count. For
 * example, selecting positions 2 and 5 gives a count of 2, and toggling 2 again deletes that key
 * and gives 1. Each row is drawn with the current settings for line mode, text size and typeface,
 * so settings must be set before the list is shown. replaceItems stores the list reference and
 * also adds the notes to the adapter's rows.
 */
package dorrovik.deafnote.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import dorrovik.deafnote.holders.NoteViewHolder;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;

public class NoteListAdapter extends ArrayAdapter<Note>{
    Context context;
    int resourceId;
    private List<Note> items;
    private SparseBooleanArray selection;
    private NoteSettings settings;

    public NoteListAdapter(Context context, int resourceId, NoteSettings settings) {
        super(context, resourceId);
        selection = new SparseBooleanArray();
        this.resourceId = resourceId;
        this.context = context;
        setSettings(settings);
    }

    /**
     * This count is correct because setSelected deletes a key instead of storing false.
     */
    public int getSelectedCount() {
        return selection.size();
    }

    /**
     * A missing key reads as false, so an unselected position becomes selected and a selected one
     * is deleted.
     */
    public void toggleSelection(int position) {
        setSelected(position, !selection.get(position));
    }

    public void setSelected(int position, boolean setSelected){
        if (setSelected) {
            selection.put(position, setSelected);
        } else {
            selection.delete(position);
        }
        // The list redraws so that rows can show their new selection state.
        notifyDataSetChanged();
    }

    /**
     * addAll appends to the rows the adapter already holds and notifies the list. getItemList
     * returns the list passed here.
     */
    public void replaceItems(List<Note> list) {
        setItemList(list);
        this.addAll(list);
    }

    public void setSettings(NoteSettings settings){
        this.settings = settings;
    }

    /**
     * Returns the live array, so later changes through setSelected show in it. clearSelection
     * swaps in a new array, and a reference taken before that call no longer changes.
     */
    public SparseBooleanArray getSelectedPositions() {
        return selection;
    }

    public void setItemList(List<Note> list){
        this.items = list;
    }

    /**
     * A new empty array is used instead of clearing the old one, which leaves an array a caller
     * fetched earlier unchanged.
     */
    public void clearSelection(){
        selection = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public List<Note> getItemList(){
        return items;
    }

    public NoteSettings getSettings(){
        return settings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View row = super.getView(position, convertView, parent);
        NoteViewHolder viewHolder = (NoteViewHolder) row.getTag();
        if (viewHolder == null){
            viewHolder = new NoteViewHolder(row);
            row.setTag(viewHolder);
        }
        Note note = getItem(position);
        // List line mode 0 shows the whole note over several lines, and any other value cuts it
        // to one line with an ellipsis. settings must be set before any row is drawn.
        if (getSettings().getListViewLine() == 0) {
            viewHolder.noteTextView.setEllipsize(null);
            viewHolder.noteTextView.setSingleLine(false);
        } else {
            viewHolder.noteTextView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.noteTextView.setSingleLine();
        }

        if(note != null) {
            viewHolder.noteTextView.setText(note.getText());
        }
        // Text size and typeface are applied on every bind, so a recycled row never keeps the
        // style from an earlier set of settings.
        viewHolder.noteTextView.setTextSize(getSettings().getListViewTextSize());
        viewHolder.noteTextView.setTypeface(getSettings().getTypeface());

        return row;
    }

}
