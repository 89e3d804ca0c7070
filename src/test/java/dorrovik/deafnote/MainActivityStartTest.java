/*
 * Checks that a normal launch puts an ObjectListFragment in MainActivity's content frame, with a
 * list view under android.R.id.list.
 */
package dorrovik.deafnote;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dorrovik.deafnote.activities.MainActivity;
import dorrovik.deafnote.fragments.ObjectListFragment;

/** Starts the app as the launcher does: MainActivity with the notes list in its content frame. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void mainActivityStartsWithTheNotesList() {
        // setup runs create, start, post-create, resume and visible, so the fragment's view exists
        // when it is checked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The fragment is looked up by container id here, not by the tag the other tests use.
        Object list = activity.getFragmentManager().findFragmentById(R.id.activity_main_frame_layout);
        assertTrue(list instanceof ObjectListFragment);
        assertNotNull(((ObjectListFragment) list).getView().findViewById(android.R.id.list));
        assertTrue(((ObjectListFragment) list).getListView() instanceof ListView);
    }
}
