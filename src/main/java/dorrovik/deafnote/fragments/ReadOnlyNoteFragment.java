/*
 * Shows the stored note as text that cannot be edited and is auto-sized to fill its view. onCreate
 * hides the soft keyboard, loads the settings and the note from NoteStorage, and applies the
 * keep-screen-on setting. onViewCreated and onResume put the note's text on screen, and nothing is
 * written back.
 */
package dorrovik.deafnote.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import dorrovik.deafnote.R;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NoteStorage;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.utils.AppLog;

public class ReadOnlyNoteFragment extends Fragment
{
	private TextView noteView;
	private Note note;

	public NoteSettings settings;

	private void refreshNoteText()
	{
		// set values for views from data
		noteView.setText(note.getText());
		// Uniform auto-size tries sizes from 12 to 500 sp in 2 sp steps (12, 14, …) and uses the
		// largest that fits, so the note's own stored font size is ignored here.
		noteView.setAutoSizeTextTypeUniformWithConfiguration(12, 500, 2, TypedValue.COMPLEX_UNIT_SP);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_read_only_note, container, false);

		noteView = (TextView) view.findViewById(R.id.read_only_note);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppLog.debug(getClass().getSimpleName(), "onCreate");

		// The soft keyboard stays hidden while this note is shown.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		settings = AppPreferences.getSettings(getActivity());
		note= NoteStorage.loadNote(getActivity());


		// A keep-screen-on setting of 1 holds the screen awake; any other value clears the flag.
		if(settings.getKeepScreenOn() == 1)
		{
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		AppLog.debug(getClass().getSimpleName(), "onViewCreated");

		refreshNoteText();
	}

	@Override
	public void onSaveInstanceState(Bundle p_outState)
	{
		// No state is added; after recreation the note is loaded again from NoteStorage in
		// onCreate.
		super.onSaveInstanceState(p_outState);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		refreshNoteText();
	}
}
