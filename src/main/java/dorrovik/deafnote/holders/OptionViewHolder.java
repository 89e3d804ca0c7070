/*
 * Finds an option row's label and icon views once, so an adapter reusing the row can set them
 * without searching again. A row that lacks either id leaves that field null.
 */
package dorrovik.deafnote.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorrovik.deafnote.R;

public class OptionViewHolder {
    public TextView labelView;
    public ImageView iconView;

    public OptionViewHolder(View row) {
        labelView = (TextView) row.findViewById(R.id.row_screen_option_textview);
        iconView = (ImageView) row.findViewById(R.id.row_screen_option_icon);
    }
}
