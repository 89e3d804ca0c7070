/*
 * Shows a single-choice dialog with three screen options, default, full screen and speaker, with
 * ids 0, 1 and 2 in that list order. The stored option preselects its row. Tapping a row stores
 * that option's id in AppPreferences, asks the activity to rebuild its options menu, and closes
 * the dialog.
 */
package dorrovik.deafnote.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import dorrovik.deafnote.R;
import dorrovik.deafnote.adapters.IconListAdapter;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.models.Option;

public class ScreenOptionDialogFragment extends DialogFragment
{
	IconListAdapter optionAdapter;

	/**
	 * List order matters: each option's position equals its id, which the preselected index relies
	 * on.
	 */
	private ArrayList<Option> buildScreenOptions()
	{
		ArrayList<Option> options = new ArrayList<>();

		Option defaultOp = new Option();
		Option fullScreenOp = new Option();
		Option speakerOp = new Option();

		defaultOp.setId(0);
		defaultOp.setLabel(getResources().getString(R.string.screen_option_default));
		defaultOp.setIcon(getActivity().getResources().getDrawable(R.drawable.screen_option_default));

		fullScreenOp.setId(1);
		fullScreenOp.setLabel(getResources().getString(R.string.screen_option_full_screen));
		fullScreenOp.setIcon(getActivity().getResources().getDrawable(R.drawable.screen_option_full));

		speakerOp.setId(2);
		speakerOp.setLabel(getResources().getString(R.string.screen_option_speaker));
		speakerOp.setIcon(getActivity().getResources().getDrawable(R.drawable.screen_option_speaker));

		options.add(defaultOp);
		options.add(fullScreenOp);
		options.add(speakerOp);

		return options;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		optionAdapter = new IconListAdapter(
				getActivity(), R.layout.row_screen_option,
				R.id.row_screen_option_textview,
				buildScreenOptions());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(getResources().getString(R.string.screen_option_title));
		// single choice list, preselected with the stored screen option
		builder.setSingleChoiceItems(optionAdapter, AppPreferences.getScreenOption(getActivity()), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int i)
			{
				// The option's id is stored, not the clicked row position.
				Option option = optionAdapter.getItems().get(i);
				AppPreferences.setScreenOption(getActivity(), option.getId());
				// Invalidating the options menu makes the activity build it again, so it can
				// reflect the new choice.
				getActivity().invalidateOptionsMenu();
				dismiss();
			}
		});

		return builder.create();
	}
}
