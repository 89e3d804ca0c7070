/*
 * Shows and edits a single note loaded from NoteStorage in onCreate, and writes the editor text
 * back to storage on every pause and when instance state is saved. refreshEditor runs when the
 * view is created and on each resume; it fills the editor from the note, merges any recognized
 * speech that onActivityResult left in speechText and speechPending, and then applies the note's
 * font size and theme. The buttons toggle the theme, hand the editor text to a SpeechHelper, start
 * speech recognition, or move the cursor to the end, and the seek bar sets the font size. onCreate
 * also sets or clears the window's keep-screen-on flag from the saved settings.
 */
package dorrovik.deafnote.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Locale;

import dorrovik.deafnote.R;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NoteStorage;
import dorrovik.deafnote.helpers.SpeechHelper;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.utils.AppLog;

public class NoteFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    public NoteSettings settings;
    /**
     * The note being edited, loaded in onCreate. Typed text reaches it only when the note is
     * saved, while the seek bar and the theme button write font size and theme into it directly.
     */
    private Note note;
    private EditText noteEditor;
    private SeekBar fontSeekBar;
    ImageButton brightnessButton;
    ImageButton textToSpeechButton;
    ImageButton speechToTextButton;
    ImageButton downArrowButton;

    private SpeechHelper speechPlayer;
    /**
     * Tags the recognizer request so that onActivityResult accepts only results meant for it.
     */
    private final int speechRequestCode = 100;
    /**
     * Hand-off from onActivityResult to refreshEditor: set together with speechText when a
     * recognition result arrives, and cleared once that text has been merged into the editor.
     */
    boolean speechPending;
    String speechText;


    /**
     * Typing changes only the editor, so its text is copied into the note before the note is
     * stored.
     */
    private void saveNote() {
        note.setText(noteEditor.getText().toString());
        NoteStorage.saveNote(getActivity(), note);
    }

    /**
     * Runs on every pause, including when the recognizer activity opens on top. The note therefore
     * already holds the typed text when refreshEditor later appends speech to note.getText(), so
     * nothing typed before recognition is lost.
     */
    private void saveNoteOnPause() {
        note.setText(noteEditor.getText().toString());
        NoteStorage.saveNote(getActivity(), note);
    }

    private void startSpeechRecognition(){
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Requests recognition in the device's default language, passed as a language tag such as
        // en-US.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.speech_to_text));

        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException e) {
            AppLog.error("SpeakerNoteFragment", e.getMessage());
        }
    }

    /**
     * Rebuilds the editor from the note. Pending speech is appended to the stored text, not to the
     * editor's current text, and the flag is then cleared so a later resume does not append the
     * same words again.
     */
    private void refreshEditor() {
        if(!speechPending) {
            noteEditor.setText(note.getText());
        } else {
            // Append the recognized speech to the existing note text
            if (note.getText().equals("")) {
                noteEditor.setText(speechText);
            } else {
                // For example, a note "buy milk" and speech "and eggs" give "buy milk and eggs";
                // an empty note takes the speech alone, without a leading space.
                noteEditor.setText(note.getText() + " " + speechText);
            }

            // Puts the cursor after the appended speech so the user can keep typing from there.
            noteEditor.setSelection(noteEditor.getText().length());
            speechPending = false;
        }

        noteEditor.setTextSize(note.getFontSize());

        // Theme 1 means white text on black and theme 0 means black text on white; any other value
        // leaves the editor's colors unchanged.
        if (note.getTheme() == 1) {
            noteEditor.setTextColor(Color.WHITE);
            noteEditor.setBackgroundResource(R.drawable.black9);
            note.setTheme(1);

        } else if (note.getTheme() == 0) {
            noteEditor.setTextColor(Color.BLACK);
            noteEditor.setBackgroundResource(R.drawable.white9);
            note.setTheme(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speaker_note, container, false);

        noteEditor = (EditText) view.findViewById(R.id.note);
        fontSeekBar = (SeekBar) view.findViewById(R.id.fontSeekBar);
        brightnessButton = (ImageButton) view.findViewById(R.id.brightness);
        textToSpeechButton = (ImageButton) view.findViewById(R.id.texttospeech);
        speechToTextButton = (ImageButton) view.findViewById(R.id.speechtotext);
        downArrowButton = (ImageButton) view.findViewById(R.id.downarrowbutton);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == speechRequestCode && resultCode == Activity.RESULT_OK && data != null){
            ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Only the first entry of the match list is used.
            speechText = textMatchList.get(0);
            // The result is delivered before onResume, whose refreshEditor call then performs the
            // append.
            speechPending = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.debug(getClass().getSimpleName(), "onCreate");

        settings = AppPreferences.getSettings(getActivity());
        note = NoteStorage.loadNote(getActivity());
        speechPending = false;
        speechText = "";

        // Only the value 1 keeps the screen on; any other value clears the flag. The flag belongs
        // to the activity window, so it stays in effect outside this fragment too.
        if (settings.getKeepScreenOn() == 1) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppLog.debug(getClass().getSimpleName(), "onViewCreated");

        refreshEditor();
        // Inverse of onProgressChanged: a font size of 18 puts the bar at 12. The listener is
        // attached afterwards, so this initial position does not pass through onProgressChanged.
        fontSeekBar.setProgress(note.getFontSize() - 6);
        fontSeekBar.setOnSeekBarChangeListener(this);

        // Toggles between white text on black and black text on white
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Theme values other than 0 and 1 make this button do nothing.
                if (note.getTheme() == 0) {
                    noteEditor.setTextColor(Color.WHITE);
                    noteEditor.setBackgroundResource(R.drawable.black9);
                    note.setTheme(1);
                } else {
                    if (note.getTheme() == 1) {
                        noteEditor.setTextColor(Color.BLACK);
                        noteEditor.setBackgroundResource(R.drawable.white9);
                        note.setTheme(0);
                    }
                }
            }
        });

        textToSpeechButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each press releases the previous SpeechHelper and builds a new one from the
                // current editor text.
                if (speechPlayer != null) {
                    speechPlayer.stop();
                    speechPlayer.shutdown();
                }
                speechPlayer = new SpeechHelper(getActivity(), noteEditor.getText().toString());
            }
        });

        speechToTextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startSpeechRecognition();
            }
        });

        downArrowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moves the cursor to the end of the text so that long notes can be followed to
                // their latest line.
                noteEditor.setSelection(noteEditor.getText().length());
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The note is stored here as well as in onPause.
        saveNote();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Font size is the seek bar position offset by 6
        note.setFontSize(progress + 6);
        // The size is set straight away while dragging, and it is stored with the note on the next
        // save.
        noteEditor.setTextSize(note.getFontSize());
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after any recognizer result has been delivered, so the recognized text shows up as
        // soon as the fragment returns.
        refreshEditor();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveNoteOnPause();
    }

    @Override
    public void onDestroy() {
        if (speechPlayer != null) {
            // Stopped and shut down before super.onDestroy() runs.
            speechPlayer.stop();
            speechPlayer.shutdown();
        }

        super.onDestroy();
    }
}
