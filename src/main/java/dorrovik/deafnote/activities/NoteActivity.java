/*
 * Opens one note for viewing or editing. It reads the current note from NoteStorage and the
 * settings from AppPreferences, then puts a single note fragment into the frame. On recreation it
 * swaps the fragment that is showing for the one that matches the new orientation and reuses that
 * fragment by tag if it already exists. The menu offers only "Delete note", which removes the row
 * through NotesDbHelper and finishes. onResume reports a screen name to analytics based on the
 * note's screen option.
 */
package dorrovik.deafnote.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.FrameLayout;

import dorrovik.deafnote.R;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.fragments.DefaultNoteFragment;
import dorrovik.deafnote.fragments.FullScreenNoteFragment;
import dorrovik.deafnote.fragments.NoteFragment;
import dorrovik.deafnote.fragments.ReadOnlyNoteFragment;
import dorrovik.deafnote.utils.AppLog;
import dorrovik.deafnote.helpers.Analytics;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NoteStorage;
import dorrovik.deafnote.helpers.NotesDbHelper;

/**
 * Shows the note loaded from NoteStorage in a fragment chosen by screen orientation and the note's
 * screen option.
 */
public class NoteActivity extends Activity {

    private final String logTag = "NoteActivity";

    /**
     * Computed from the current configuration in each onCreate, so after a rotation it reflects
     * the new orientation.
     */
    private boolean portrait;

    FrameLayout contentFrame;

    public NoteSettings settings;
	
	/**
	 * These fields are assigned only on a fresh creation. The recreation branch uses local
	 * variables with the same names, so after a rotation these fields stay null.
	 */
	DefaultNoteFragment defaultNoteFragment;
    FullScreenNoteFragment fullScreenNoteFragment;
	NoteFragment speakerNoteFragment;
	ReadOnlyNoteFragment landscapeNoteFragment;
    private Note currentNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_note);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        settings = AppPreferences.getSettings(this);
        contentFrame = (FrameLayout) findViewById(R.id.activity_note_frame_layout);
        // The note is always read from NoteStorage, including on recreation, because
        // onSaveInstanceState stores nothing of its own.
        currentNote = NoteStorage.loadNote(this);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AppLog.log(logTag, fm.getFragments().size() + "");
        if (savedInstanceState == null) {
            // In portrait, screen option 0 picks the default fragment, 1 full screen and 2
            // speaker. Any other value adds no fragment. Landscape always uses the read-only
            // fragment.
            if (portrait) {
                if(currentNote.getScreenOption() == 0) {
                    defaultNoteFragment = new DefaultNoteFragment();
                    ft.add(contentFrame.getId(), defaultNoteFragment, "default_note_fragment");
                } else if (currentNote.getScreenOption() == 1) {
                    fullScreenNoteFragment = new FullScreenNoteFragment();
                    ft.add(contentFrame.getId(), fullScreenNoteFragment, "full_screen_note_fragment");
                } else if (currentNote.getScreenOption() == 2) {
                    speakerNoteFragment = new NoteFragment();
                    ft.add(contentFrame.getId(), speakerNoteFragment, "speaker_note_fragment");
                }
            } else {
                landscapeNoteFragment = new ReadOnlyNoteFragment();
                ft.add(contentFrame.getId(), landscapeNoteFragment, "landscape_note_fragment");
            }

        } else {
            // On recreation, such as after a rotation, the fragment now in the frame is passed to
            // ft.detach. The one needed now is looked up by the same tags used above, so an existing
            // instance is reused instead of a second one being added.
            Fragment currentNoteFragment  = getFragmentManager().findFragmentById(R.id.activity_note_frame_layout);
            if (portrait) {
                ft.detach(currentNoteFragment);
                if(currentNote.getScreenOption() == 0) {
                    Fragment defaultNoteFragment = fm.findFragmentByTag("default_note_fragment");
                    if(defaultNoteFragment == null) {
                        defaultNoteFragment = new DefaultNoteFragment();
                        ft.add(contentFrame.getId(), defaultNoteFragment, "default_note_fragment");
                    } else {
                        ft.attach(defaultNoteFragment);
                    }
                } else if (currentNote.getScreenOption() == 1) {
                    Fragment fullScreenNoteFragment = fm.findFragmentByTag("full_screen_note_fragment");
                    if(fullScreenNoteFragment == null) {
                        fullScreenNoteFragment = new FullScreenNoteFragment();
                        ft.add(contentFrame.getId(), fullScreenNoteFragment, "full_screen_note_fragment");
                    } else {
                        ft.attach(fullScreenNoteFragment);
                    }
                } else if (currentNote.getScreenOption() == 2) {
                    Fragment speakerNoteFragment = fm.findFragmentByTag("speaker_note_fragment");
                    if(speakerNoteFragment == null) {
                        speakerNoteFragment = new NoteFragment();
                        ft.add(contentFrame.getId(), speakerNoteFragment, "speaker_note_fragment");
                    } else {
                        ft.attach(speakerNoteFragment);
                    }
                }
            } else {
                ft.detach(currentNoteFragment);
                Fragment landscapeNoteFragment = fm.findFragmentByTag("landscape_note_fragment");
                 if(landscapeNoteFragment == null) {
                     landscapeNoteFragment = new ReadOnlyNoteFragment();
                     ft.add(contentFrame.getId(), landscapeNoteFragment, "landscape_note_fragment");
                 } else {
                     ft.attach(landscapeNoteFragment);
                 }
            }

        }
        // Both branches share this commit. In portrait with a screen option other than 0, 1 or 2,
        // the transaction is empty on a fresh creation.
        ft.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
		// Add menu items
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.menu_delete_note);
        return true;
    }

    /**
     * "Delete note" removes the note and closes the screen. The action becomes "NORMAL", so the
     * list only reloads and neither inserts nor updates the note.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            NotesDbHelper.getInstance(this).deleteNote(currentNote.getId());
            AppPreferences.setAction(this, "NORMAL");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override    
    protected void onResume() {        
        super.onResume();        
		// Set screen for analytics
        if(currentNote.getScreenOption() == 0){
            Analytics.getAnalytics(this).setCurrentScreen(this, "DefaultScreen", null /* class override */);
        } else if (currentNote.getScreenOption() == 1) {
            Analytics.getAnalytics(this).setCurrentScreen(this, "FullScreen", null /* class name */);
        } else if (currentNote.getScreenOption() == 2) {
            Analytics.getAnalytics(this).setCurrentScreen(this, "SpeakerScreen", null /* class name */);
        }
    }

    /**
     * Only the framework state is saved. Fragments come back through the FragmentManager, and the
     * note is loaded again in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
