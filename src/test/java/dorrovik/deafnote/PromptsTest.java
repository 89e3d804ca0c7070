/*
 * Checks the app's prompts: the welcome prompt, the rate prompt, and the screen reports sent to
 * analytics. Their state is kept in the default SharedPreferences through AppPreferences. The
 * tests therefore set firstLaunchTime and launchCount directly, then start MainActivity again to
 * see whether a rate fragment sits in R.id.ratings. The welcome prompt is taken as the latest
 * dialog. Analytics is read back from the log lines tagged FirebaseAnalytics.
 */
package dorrovik.deafnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import dorrovik.deafnote.activities.MainActivity;
import dorrovik.deafnote.fragments.RateAppFragment;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.utils.Links;

public class PromptsTest extends AppTest {

    @Test
    public void welcomePromptShowsUntilItsButtonIsPressedOrItIsDismissed() {
        // Both ways out are run: true presses the positive button, false cancels the dialog.
        for (boolean pressButton : new boolean[]{true, false}) {
            AppPreferences.setShowTapTarget(RuntimeEnvironment.getApplication(), true);
            startMain();
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Welcome!", shadowOf(prompt).getTitle().toString());
            if (pressButton) {
                prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else {
                prompt.cancel();
            }
            idle();
            assertFalse(AppPreferences.shouldShowTapTarget(RuntimeEnvironment.getApplication()));

            // Compares the number of dialogs shown before and after a fresh launch, so a second
            // welcome prompt would fail.
            int shown = ShadowDialog.getShownDialogs().size();
            startMain();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        }
    }

    static Fragment ratePrompt(MainActivity main) {
        Fragment prompt = main.getFragmentManager().findFragmentById(R.id.ratings);
        // Any fragment in R.id.ratings must be the rate prompt; null means none is shown.
        assertTrue(prompt == null || prompt instanceof RateAppFragment);
        return prompt;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void ratePromptComesFromTheTenthLaunchThreeDaysAfterTheFirst() {
        startMain();
        // The first launch must have stamped its time.
        long first = AppPreferences.getFirstLaunchTime(RuntimeEnvironment.getApplication());
        assertTrue(first > 0);
        // As if the first launch was three days ago.
        prefs().edit().putLong("firstLaunchTime", first - TimeUnit.DAYS.toMillis(3)).apply();
        // Launches two to nine show no prompt, even three days on; the tenth, just after, must
        // show it.
        for (int launch = 2; launch <= 9; launch++) {
            assertNull(ratePrompt(startMain().get()));
        }
        assertTrue(ratePrompt(startMain().get()) != null);

        // 71 hours are two whole days.
        prefs().edit().putLong("firstLaunchTime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(71)).apply();
        // With the first launch under three whole days ago, even the eleventh launch shows no
        // prompt.
        assertNull(ratePrompt(startMain().get()));
    }

    /** Starts MainActivity as its eleventh launch, four days after the first. */
    static MainActivity promptedMain() {
        prefs().edit().putInt("launchCount", 10)
                .putLong("firstLaunchTime", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)).apply();
        return startMain().get();
    }

    static void press(MainActivity main, int button) {
        View view = ratePrompt(main).getView();
        view.findViewById(button).performClick();
    }

    @Test
    public void ratePromptAnswersOpenTheStoreAndEndIt() {
        MainActivity main = promptedMain();
        press(main, R.id.enjoy_yes);
        // enjoy_yes makes the rating question visible inside the prompt.
        assertEquals(View.VISIBLE, ratePrompt(main).getView().findViewById(R.id.ratings).getVisibility());
        press(main, R.id.rating_yes);
        // Rating opens the web link and sets state 1, and with state 1 the next launch shows no
        // prompt.
        assertEquals(Uri.parse(Links.WEB_LINK), shadowOf(main).getNextStartedActivity().getData());
        assertEquals(1, AppPreferences.getRatePromptState(main));
        assertNull(ratePrompt(startMain().get()));

        // Resetting the state to 0 lets the prompt show again for the next case.
        AppPreferences.setRatePromptState(main, 0);
        main = promptedMain();
        press(main, R.id.enjoy_no);
        assertEquals(View.VISIBLE, ratePrompt(main).getView().findViewById(R.id.feedback).getVisibility());
        press(main, R.id.feedback_yes);
        // feedback_yes opens the market link while something can handle it.
        assertEquals(Uri.parse(Links.MARKET_LINK), shadowOf(main).getNextStartedActivity().getData());
        assertEquals(1, AppPreferences.getRatePromptState(main));

        // Nothing handles the market link: the web page opens instead.
        onlyBrowserFor(Links.WEB_LINK);
        AppPreferences.setRatePromptState(main, 0);
        main = promptedMain();
        press(main, R.id.enjoy_no);
        press(main, R.id.feedback_yes);
        assertEquals(Uri.parse(Links.WEB_LINK), shadowOf(main).getNextStartedActivity().getData());

        // Each pair is a first answer followed by a decline; a decline also ends the prompt with
        // state 1.
        for (int[] answer : new int[][]{{R.id.enjoy_yes, R.id.rating_no}, {R.id.enjoy_no, R.id.feedback_no}}) {
            AppPreferences.setRatePromptState(main, 0);
            main = promptedMain();
            press(main, answer[0]);
            press(main, answer[1]);
            assertEquals(1, AppPreferences.getRatePromptState(main));
        }
    }

    @Test
    public void noteScreenReportsItsScreenToAnalytics() {
        String[] names = {"DefaultScreen", "FullScreen", "SpeakerScreen"};
        for (int screen = 0; screen < 3; screen++) {
            AppPreferences.setScreenOption(RuntimeEnvironment.getApplication(), screen);
            openNewNote(startMain());
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
            // Only the newest line is checked, since earlier passes of the loop logged too.
            assertEquals("screen " + names[screen], logs.get(logs.size() - 1).msg);
        }
    }
}
