/*
 * Shows the stored note in an editable full-screen view and lets touch gestures resize its text.
 * onCreate loads the note and settings. onViewCreated and onResume push the note's text, size and
 * theme onto the EditText, and onPause and onSaveInstanceState copy the edited text back into
 * NoteStorage. onTouch keeps a touch mode shared with the inner GestureListener: while two fingers
 * are down, pinching changes the font size directly, and otherwise events go to a GestureDetector
 * that changes the size on a mostly horizontal fling and opens the context menu on a long press.
 * Neither gesture sets a size below 6.
 */
package dorrovik.deafnote.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import dorrovik.deafnote.R;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NoteStorage;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.utils.AppLog;

/**
 * Touch mode is NONE, 1 while a finger is down, FLING after a fling, or ZOOM once a second finger
 * is down. A first press resets it to 1 and any lift resets it to NONE.
 */
public class FullScreenNoteFragment extends Fragment implements View.OnTouchListener
{
	/**
	 * Written by onTouch and onFling and read by onLongPress, so a long press during a pinch does
	 * not open the context menu.
	 */
	private int touchMode = NONE;
	private FrameLayout graphicsHolder;
	private EditText noteView;
	/**
	 * Input type captured from the inflated EditText in onCreateView; onDown puts it back on every
	 * press.
	 */
	private int inputType;
	private Note note;
	/**
	 * Finger spacing at the previous zoom event, so each move applies only the change since the
	 * last event.
	 */
	float previousDistance;
	float currentDistance;
	float zoomDelta;

	public NoteSettings settings;
	private GestureDetector gestureDetector;

	private static final int NONE = 0;
	private static final int FLING = 2;
	private static final int ZOOM = 3;

	/**
	 * Reads the display when it is constructed, so it can only be created once the fragment has an
	 * activity, as onCreate does.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();

		@Override
		public void onLongPress(MotionEvent p_me)
		{
			Log.d("FullScreenNoteFragment","Long Press");
			// Requires a single pointer and no active pinch.
			if (p_me.getPointerCount() == 1 && touchMode != ZOOM)
			{
				noteView.showContextMenu();
			}
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			Log.d("FullScreenNoteFragment","Touching");
			noteView.setInputType(inputType);
			// Returning false makes onTouch return false for the press, so the EditText still
			// handles it and normal cursor placement and editing keep working.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			// Screen size is read on every fling because the allowed vertical drift is 20% of the
			// current height.
			display.getSize(size);
			Log.d("FullScreenNoteFragment", "height, width :" + size.y + ", " + size.x);
			touchMode = FLING;
			Log.d("FullScreenNoteFragment","mode=FLING");
			Log.d("FullScreenNoteFragment","Text Size: " + note.getFontSize());

			Log.d("FullScreenNoteFragment", "x1, x2: " + e1.getX() + ", " + e2.getX());

			// only mostly horizontal flings change the font size
			if ((e1.getY() - e2.getY()) < (size.y * 0.20) && (e1.getY() - e2.getY()) > -(size.y * 0.20))
			{
				// Example: on a screen 2000 px high, the band is ±400 px, so a fling from y=1000
				// to y=1300 counts. Left-to-right adds 15 and right-to-left subtracts 15, so size
				// 20 flung left gives 5, which is raised to 6.
				if (e1.getX() < e2.getX())
				{
					note.setFontSize(note.getFontSize() + 15);
					Log.d("FullScreenNoteFragment", "<<" + (note.getFontSize() + 15));
				} else if (e1.getX() > e2.getX())
				{
					note.setFontSize(note.getFontSize() - 15);
					Log.d("FullScreenNoteFragment", "<<" + (note.getFontSize() - 15));
				}

				if (note.getFontSize() < 6)
					note.setFontSize(6);

			}

			// The size is applied even for a vertical fling, where it is unchanged.
			noteView.setTextSize(note.getFontSize());
			Log.d("FullScreenNoteFragment","After changing Text Size: " + note.getFontSize());
			return false;
		}
	}

	/**
	 * Same work as saveNoteOnPause: the current EditText text replaces the note's text before the
	 * whole note is stored.
	 */
	private void saveNoteOnSaveState()
	{
		// collect data from views
		note.setText(noteView.getText().toString());

		// save data into storage
		NoteStorage.saveNote(getActivity(), note);
	}

	private void saveNoteOnPause()
	{
		// collect data from views
		note.setText(noteView.getText().toString());

		// save data into storage
		NoteStorage.saveNote(getActivity(), note);
	}

	/**
	 * Overwrites the EditText with the note's data, which is why onPause saves the text first. A
	 * theme other than 0 or 1 leaves the current colors and background in place.
	 */
	private void applyNoteStyle()
	{
		// set values for views from data

		noteView.setText(note.getText());
		noteView.setTextSize(note.getFontSize());

		// theme 1: white text on dark background, theme 0: black text on light background
		if (note.getTheme() == 1)
		{
			noteView.setTextColor(Color.WHITE);
			noteView.setBackgroundResource(R.drawable.black9);
			note.setTheme(1);
		}
		else if (note.getTheme() == 0)
		{
			noteView.setTextColor(Color.BLACK);
			noteView.setBackgroundResource(R.drawable.white9);
			note.setTheme(0);
		}
	}

	/** Determine the space between the first two fingers */
	protected final float spacing(MotionEvent event)
	{
		// Uses pointer indexes 0 and 1, so the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_full_screen_note, container, false);

		noteView = (EditText) view.findViewById(R.id.note);
		graphicsHolder = (FrameLayout) view.findViewById(R.id.graphics_holder);
		noteView.setOnTouchListener(this);
		// Read before any gesture can change it, so this is the layout's input type.
		inputType = noteView.getInputType();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppLog.debug(getClass().getSimpleName(), "onCreate");

		settings = AppPreferences.getSettings(getActivity());
		note= NoteStorage.loadNote(getActivity());

		// Built here because GestureListener needs getActivity().
		gestureDetector = new GestureDetector(getActivity(),new GestureListener());

		// A keep-screen-on setting of 1 holds the screen awake while this window shows; any other
		// value clears the flag.
		if (settings.getKeepScreenOn() == 1)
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

		applyNoteStyle();
	}

	@Override
	public void onSaveInstanceState(Bundle p_outState)
	{
		super.onSaveInstanceState(p_outState);
		saveNoteOnSaveState();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// ACTION_MASK strips the pointer index, so a second finger is seen as ACTION_POINTER_DOWN
		// whichever pointer it is.
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_DOWN:
				touchMode = 1;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Stores the starting spacing so the first zoom step adds nothing.
				previousDistance = spacing(event);
				touchMode = ZOOM;
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Lifting any finger ends the pinch, even if two remain; further moves go to the
				// gesture detector.
				touchMode = NONE;
				break;
			default:
				break;
		}
		if (touchMode == ZOOM)
		{
			currentDistance = spacing(event);
			// Example: fingers moving from 300 to 450 px apart give 1.5, so size 20 becomes (int)
			// 21.5 = 21. A move of -0.5 gives (int) 19.5 = 19, so shrinking always drops at least
			// 1 while growing needs a delta of 1 or more.
			zoomDelta = (currentDistance - previousDistance) * .01f;
			Log.d("FullScreenNoteFragment","zoom/text size: " + zoomDelta);
			previousDistance = currentDistance;
			note.setFontSize((int) (note.getFontSize() + zoomDelta));
			if (note.getFontSize() < 6) note.setFontSize(6);
			noteView.setTextSize(note.getFontSize());
		}
		else
		{
			// The detector's result becomes this listener's result; false lets the EditText handle
			// the event as well.
			return gestureDetector.onTouchEvent(event);
		}
		// Consuming pinch events keeps the EditText from scrolling or selecting while the text is
		// resized.
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		applyNoteStyle();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Writes the edited note to NoteStorage whenever the fragment leaves the foreground.
		saveNoteOnPause();
	}
}
