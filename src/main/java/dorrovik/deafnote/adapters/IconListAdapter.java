/*
 * Shows Option rows with a label and an icon. ArrayAdapter inflates or reuses each row and fills
 * its text view. getView then attaches an OptionViewHolder to the row's tag once and reuses it on
 * later binds, and it sets the label and icon from the item at that position.
 */
package dorrovik.deafnote.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import dorrovik.deafnote.holders.OptionViewHolder;
import dorrovik.deafnote.models.Option;

public class IconListAdapter extends ArrayAdapter<Option>{
    // Context
    Context context;
    // View resource id
    int resourceId;
    // Text resource id
    int textResourceId;
    // List of items
    private ArrayList<Option> items;

    /**
     * super receives the list that getView reads through getItem. The items field only holds the
     * same reference so that getItems can return it.
     */
    public IconListAdapter(Context context, int resourceId, int textResourceId, ArrayList<Option> items) {
        super(context, resourceId, textResourceId, items);
        this.resourceId = resourceId;
        this.textResourceId = textResourceId;
        this.context = context;
        setItems(items);
    }

    public ArrayList<Option> getItems() {
        return items;
    }

    public void setItems(ArrayList<Option> arrayList) {
        this.items = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // A reused row already carries its holder in the tag, so the holder is only created for a
        // newly inflated row.
        View row = super.getView(position, convertView, parent);
        OptionViewHolder viewHolder = (OptionViewHolder) row.getTag();
        if (viewHolder == null){
            viewHolder = new OptionViewHolder(row);
            row.setTag(viewHolder);
        }
        Option option = getItem(position);
        // A null item leaves whatever label and icon the reused row showed before.
        if(option != null) {
            viewHolder.labelView.setText(option.getLabel());
            viewHolder.iconView.setImageDrawable(option.getIcon());
        }

        return row;
    }



}
