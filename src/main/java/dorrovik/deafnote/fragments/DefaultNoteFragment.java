package dorrovik.deafnote.fragments;

import android.os.Bundle;
import android.support.v4.a.i;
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
public class DefaultNoteFragment extends i
{
	private EditText noteEditor;
	private Note note;

	public NoteSettings settings;

	private void saveNote()
	{
		note.setText(noteEditor.getText().toString());
		NoteStorage.saveNote(m(), note);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_default_note, container, false);

		noteEditor = (EditText) view.findViewById(R.id.note);

		return view;
	}

	@Override
	public void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);
		AppLog.debug(getClass().getSimpleName(), "onCreate");

		settings = AppPreferences.getSettings(m());
		note = NoteStorage.loadNote(m());

		// Only 1 keeps the screen on. Any other value clears the flag.
		if (settings.getKeepScreenOn() == 1)
		{
			m().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			m().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	@Override
	public void a(View view, Bundle savedInstanceState)
	{
		super.a(view, savedInstanceState);
		AppLog.debug(getClass().getSimpleName(), "onViewCreated");

		noteEditor.setText(note.getText());
		noteEditor.setTextSize(note.getFontSize());

		// theme 1: white text on black, theme 0: black text on white
		if (note.getTheme() == 1)
		{
			noteEditor.setTextColor(0xffffffff);
			noteEditor.setBackgroundResource(R.drawable.black9);
		}
		else if (note.getTheme() == 0)
		{
			noteEditor.setTextColor(0xff000000);
			noteEditor.setBackgroundResource(R.drawable.white9);
		}
	}

	@Override
	public void e(Bundle p_outState)
	{
		super.e(p_outState);
		saveNote();
	}

	@Override
	public void v()
	{
		super.v();
		saveNote();
	}
}
