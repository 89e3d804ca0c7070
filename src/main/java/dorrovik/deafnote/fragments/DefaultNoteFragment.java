/*
 * Shows the stored note in an editable field and writes edits back. onCreate loads the settings
 * and the note before any view exists, and sets the window's keep-screen-on flag. onCreateView
 * finds the editor, and onViewCreated then fills it from the loaded note, so it needs both earlier
 * steps. saveNote copies the editor text into that same Note and stores it, on pause and when
 * state is saved. A theme other than 0 or 1 matches neither branch and leaves the editor's layout
 * colours.
 */
package dorrovik.deafnote.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import dorrovik.deafnote.R;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NoteStorage;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.utils.AppLog;

/**
 * Plain editor of the stored note, in its font size and theme. The text is saved back to
 * NoteStorage on pause and when state is saved.
 */
public class DefaultNoteFragment extends Fragment
{
	private EditText noteEditor;
	private Note note;

	/**
	 * Only the keep-screen-on value is read from it here; text size and theme come from the note.
	 */
	public NoteSettings settings;

	private void saveNote()
	{
		// Reads the editor, so it works only after onCreateView has set noteEditor. The note
		// loaded in onCreate is updated in place and then stored.
		note.setText(noteEditor.getText().toString());
		NoteStorage.saveNote(getActivity(), note);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_default_note, container, false);

		noteEditor = (EditText) view.findViewById(R.id.note);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppLog.debug(getClass().getSimpleName(), "onCreate");

		settings = AppPreferences.getSettings(getActivity());
		note = NoteStorage.loadNote(getActivity());

		// Only 1 keeps the screen on. Any other value clears the flag.
		if (settings.getKeepScreenOn() == 1)
		{
			// The flag is on the activity's window, so it covers the whole screen, not just this
			// fragment.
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

		noteEditor.setText(note.getText());
		// setTextSize takes sp, so a stored font size of 16 shows as 16 sp.
		noteEditor.setTextSize(note.getFontSize());

		// theme 1: white text on black, theme 0: black text on white
		if (note.getTheme() == 1)
		{
			noteEditor.setTextColor(Color.WHITE);
			noteEditor.setBackgroundResource(R.drawable.black9);
		}
		else if (note.getTheme() == 0)
		{
			noteEditor.setTextColor(Color.BLACK);
			noteEditor.setBackgroundResource(R.drawable.white9);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle p_outState)
	{
		super.onSaveInstanceState(p_outState);
		saveNote();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		saveNote();
	}
}
