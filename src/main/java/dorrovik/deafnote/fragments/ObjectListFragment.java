/*
 * Lists notes from the database and handles inserting, updating, deleting and sharing them. Each
 * database change runs in a NotesTask subclass that makes the change in the background, reloads
 * every note in the configured sort order, and on the main thread replaces the adapter's contents.
 * Notes pass to and from the editor through NoteStorage plus an action string in AppPreferences:
 * onListItemClick stores the tapped note with "UPDATE" before starting NoteActivity, and onResume
 * reads the action to insert, update, reload with new settings or just reload. It then resets the
 * action to "NORMAL" in all but the plain reload. A long press switches the list into a
 * multi-choice action mode offering delete and share.
 */
package dorrovik.deafnote.fragments;

import android.app.ListFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import dorrovik.deafnote.R;
import dorrovik.deafnote.activities.NoteActivity;
import dorrovik.deafnote.adapters.NoteListAdapter;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NoteStorage;
import dorrovik.deafnote.helpers.NotesDbHelper;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.utils.AppLog;

public class ObjectListFragment extends ListFragment implements
		AbsListView.MultiChoiceModeListener,
		AdapterView.OnItemLongClickListener
{
	private final String tag = "ObjectListFragment";
	private final String encodedTokenOne = "03668854EF37D9F14218BDC94E383B95";
	private final String encodedTokenTwo = "786FCA7AF93A7AF8C9EF30F2B2603CBA";
	private final String encodedTokenThree = "08813D51EB80FC799A3E79DEAA1676F4";

	FrameLayout mainFrame;
	RelativeLayout listHolder;
	/**
	 * Set in onCreateActionMode and cleared in onDestroyActionMode; onActionItemClicked relies on
	 * it being non-null.
	 */
	private ActionMode actionMode = null;
	private NoteListAdapter adapter;
	/**
	 * Last started task; showNotes sets it back to null when a task finishes.
	 */
	private AsyncTask currentTask = null;
	private NotesDbHelper database;
	/**
	 * Supplies the sort order for every reload; replaced when the action is "SETTINGS".
	 */
	private NoteSettings settings;

	/**
	 * Raw AsyncTask: each subclass's doInBackground returns the reloaded ArrayList<Note>, which
	 * onPostExecute casts back.
	 */
	private abstract class NotesTask<T> extends AsyncTask
	{
		public void showNotes(ArrayList<Note> p_notes)
		{
			// The adapter is cleared before the new list is loaded into it, so the rows shown
			// always match a full reload.
			adapter.clear();
			adapter.replaceItems(p_notes);
			adapter.notifyDataSetChanged();
			currentTask = null;
		}

		ArrayList<Note> fetchNotes()
		{
			// Runs on the background thread and returns every note, sorted as the current settings
			// ask.
			return database.loadNotes(settings.getSortOrder());
		}

		@Override
		public void onPostExecute(Object p_result)
		{
			showNotes((ArrayList<Note>) p_result);
		}
	}

	private class LoadNotesTask extends NotesTask
	{

		private LoadNotesTask()
		{
			super();
		}

		protected ArrayList<Note> loadNotes(Void... voids)
		{
			return fetchNotes();
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return loadNotes((Void[]) params);
		}
	}

	private class InsertNoteTask extends NotesTask
	{
		protected ArrayList<Note> insertNote(Note... p_params)
		{
			// Only the first note passed in is inserted.
			database.insertNote(p_params[0]);

			return fetchNotes();
		}

		@Override
		protected Object doInBackground(Object[] p_params)
		{
			return insertNote((Note[]) p_params);
		}
	}

	private class UpdateNoteTask extends NotesTask
	{
		protected ArrayList<Note> updateNote(Note... p_params)
		{
			database.updateNote(p_params[0]);

			return fetchNotes();
		}

		@Override
		protected Object doInBackground(Object[] p_params)
		{
			return updateNote((Note[]) p_params);
		}
	}

	private class DeleteNotesTask extends NotesTask
	{

		private ArrayList<Note> deleteNotes(List<Note>... p_params)
		{
			List<Note> notes = p_params[0];

			// Each selected note is deleted by id, one at a time, before a single reload.
			for (int i = 0; i < notes.size(); i++)
			{
				Note note = notes.get(i);
				database.deleteNote(note.getId());
			}

			return fetchNotes();
		}

		@Override
		protected Object doInBackground(Object[] p_params)
		{
			// The cast matches the List array that handleMenuItem passes to execute.
			return deleteNotes((List<Note>[]) p_params);
		}
	}

	private void updateActionTitle(ActionMode p_actionMode)
	{
		// The title is just the selected count, for example "3".
		p_actionMode.setTitle(adapter.getSelectedCount() + "");
	}

	private void shareNotes(String p_text)
	{
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);//tells the system what the intent will do
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Notes from DeafNote");
		shareIntent.putExtra(Intent.EXTRA_TEXT, p_text);
		shareIntent.setType("text/plain");//tells the system the intent must be a text-based
		startActivity(shareIntent);
	}

	public ObjectListFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_object_list, container, false);

		mainFrame = (FrameLayout) view.findViewById(R.id.activity_main_frame_layout);
		listHolder = (RelativeLayout) view.findViewById(R.id.list_holder);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppLog.debug(getClass().getSimpleName(), "onCreate");

		setHasOptionsMenu(true);
		database=NotesDbHelper.getInstance(getActivity());
		settings=AppPreferences.getSettings(getActivity());
		// The adapter receives its own settings object read from AppPreferences.
		adapter = new NoteListAdapter(getActivity(), R.layout.row_note, AppPreferences.getSettings(getActivity()));

		setListAdapter(adapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		AppLog.debug(getClass().getSimpleName(), "onViewCreated");

		ListView listView = getListView();
		listView.setOnItemLongClickListener(this);
		listView.setMultiChoiceModeListener(this);

		// Without saved state the list starts with no choice mode; with saved state, the mode is
		// read from the "choiceMode" key.
		listView.setChoiceMode(savedInstanceState == null ? ListView.CHOICE_MODE_NONE : savedInstanceState.getInt("choiceMode"));
	}

	@Override
	public void onListItemClick(ListView listView, View view, int index, long id)
	{
		listView.setItemChecked(index, true);
		Note note = (Note) listView.getItemAtPosition(index);

		Intent intent = new Intent(getActivity(), NoteActivity.class);
		// The note is handed over through NoteStorage. onResume() later sees "UPDATE" and writes the
		// stored note back to the database.
		NoteStorage.saveNote(getActivity(), note);
		// Paired with NoteStorage.saveNote above; onResume reads the two together.
		AppPreferences.setAction(getActivity(), "UPDATE");
		startActivityForResult(intent, 1);
	}

	public boolean handleMenuItem(MenuItem item)
	{
		// The adapter's SparseBooleanArray maps list positions to selected flags. Example: {0:
		// true, 3: false, 5: true} picks the notes at positions 0 and 5.
		List<Note> notes = adapter.getItemList();
		SparseBooleanArray positions = adapter.getSelectedPositions();
		List<Note> selectedNotes = new ArrayList<>();
		for (int i = 0; i < positions.size(); i++)
		{
			if (positions.valueAt(i)) selectedNotes.add(notes.get(positions.keyAt(i)));
		}

		if (item.getItemId() == R.id.item_delete)
		{
			currentTask = new DeleteNotesTask().execute(new List[]{selectedNotes});
		}else if (item.getItemId() == R.id.item_share){
			// Each note's text is followed by two CRLF pairs, so notes "a" and "b" become
			// "a\r\n\r\nb\r\n\r\n".
			String notes2share = "";
			for (int i = 0; i < selectedNotes.size(); i++)
			{
				notes2share = notes2share + selectedNotes.get(i).getText() + "\r\n\r\n";
			}
			shareNotes(notes2share);
		}
		else
		{
			// Any other item returns here without clearing the list's choices.
			return false;
		}

		getListView().clearChoices();
		// Returns false even after handling delete or share.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem item)
	{
		boolean result = handleMenuItem(item);
		updateActionTitle(this.actionMode);
		// finish triggers onDestroyActionMode, which resets the choice mode and the adapter's
		// selection.
		this.actionMode.finish();
		return result;
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu)
	{
		getActivity().getMenuInflater().inflate(R.menu.contextual_menu, menu);
		this.actionMode = actionMode;
		updateActionTitle(this.actionMode);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode)
	{
		// The null check makes the reset run once per action mode.
		if (this.actionMode != null)
		{
			this.actionMode = null;
			getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
			// Setting the same adapter again makes the list rebuild its rows, dropping the checked
			// highlights.
			getListView().setAdapter(getListView().getAdapter());
			adapter.clearSelection();
		}
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int index,
	                                      long id, boolean checked)
	{
		int checkedCount = adapter.getSelectedCount();
		// Flips the adapter's own selection, which handleMenuItem and the title read; the checked
		// flag passed in is not consulted.
		adapter.toggleSelection(index);
		updateActionTitle(mode);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
	                               int position, long id)
	{
		// Checking an item in CHOICE_MODE_MULTIPLE_MODAL starts the action mode. Returning true
		// consumes the long press, so onListItemClick does not also fire.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		getListView().setItemChecked(position, true);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// The menu is left as onCreateActionMode built it.
		return false;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// An insert runs only when a note is waiting in NoteStorage; otherwise the checks continue
		// to the next action.
		if (AppPreferences.getAction(getActivity()).equals("INSERT")
				&& NoteStorage.loadNote(getActivity()) != null)
		{
			currentTask = new InsertNoteTask().execute(new Note[]{NoteStorage.loadNote(getActivity())});
			// Emptying the hand-off slot prevents the same note from being inserted on a later
			// resume.
			NoteStorage.saveNote(getActivity(), null);
			AppPreferences.setNoteCount(getActivity(), AppPreferences.getNoteCount(getActivity()) + 1);
		}
		else if (AppPreferences.getAction(getActivity()).equals("UPDATE"))
		{
			// Unlike the insert branch, the stored note is not checked for null before the update
			// runs.
			currentTask = new UpdateNoteTask().execute(new Note[]{NoteStorage.loadNote(getActivity())});
			NoteStorage.saveNote(getActivity(), null);
			adapter.clearSelection();
		}
		else if (AppPreferences.getAction(getActivity()).equals("SETTINGS"))
		{
			settings= AppPreferences.getSettings(getActivity());

			if (settings.getKeepScreenOn() == 1)
			{
				getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			else
			{
				getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			adapter.setSettings(settings);
			// Reloads so the list shows the new sort order and the adapter's new settings.
			currentTask = new LoadNotesTask().execute(new Void[0]);
		}
		else
		{
			// the current action is left unchanged here
			currentTask = new LoadNotesTask().execute(new Void[0]);
			// Returning here skips the reset below, so the stored action keeps its value.
			return;
		}
		AppPreferences.setAction(getActivity(), "NORMAL");
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
