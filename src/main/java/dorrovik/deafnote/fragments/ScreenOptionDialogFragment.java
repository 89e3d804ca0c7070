package dorrovik.deafnote.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.a.h;

import java.util.ArrayList;

import dorrovik.deafnote.R;
import dorrovik.deafnote.adapters.IconListAdapter;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.models.Option;

public class ScreenOptionDialogFragment extends h
{
	IconListAdapter optionAdapter;

	/**
	 * Ids 0, 1 and 2 match list positions. Both the preselection and the click handler treat index
	 * and id as the same value.
	 */
	private ArrayList<Option> buildScreenOptions()
	{
		ArrayList<Option> options = new ArrayList<>();

		Option defaultOp = new Option();
		Option fullScreenOp = new Option();
		Option speakerOp = new Option();

		defaultOp.setId(0);
		defaultOp.setLabel(n().getString(R.string.screen_option_default));
		defaultOp.setIcon(m().getResources().getDrawable(R.drawable.screen_option_default));

		fullScreenOp.setId(1);
		fullScreenOp.setLabel(n().getString(R.string.screen_option_full_screen));
		fullScreenOp.setIcon(m().getResources().getDrawable(R.drawable.screen_option_full));

		speakerOp.setId(2);
		speakerOp.setLabel(n().getString(R.string.screen_option_speaker));
		speakerOp.setIcon(m().getResources().getDrawable(R.drawable.screen_option_speaker));

		options.add(defaultOp);
		options.add(fullScreenOp);
		options.add(speakerOp);

		return options;
	}

	@Override
	public Dialog c(Bundle savedInstanceState)
	{
		optionAdapter = new IconListAdapter(
				m(), R.layout.row_screen_option,
				R.id.row_screen_option_textview,
				buildScreenOptions());

		AlertDialog.Builder builder = new AlertDialog.Builder(m());

		builder.setTitle(n().getString(R.string.screen_option_title));
		// single choice list, preselected with the stored screen option
		builder.setSingleChoiceItems(optionAdapter, AppPreferences.getScreenOption(m()), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int i)
			{
				Option option = (Option) optionAdapter.getItems().get(i);
				AppPreferences.setScreenOption(m(), option.getId());
				// The options menu is rebuilt so it reflects the new choice.
				m().invalidateOptionsMenu();
				b();
			}
		});

		return builder.create();
	}
}
