/*
 * Reads and writes every app preference through the default SharedPreferences, fetched anew on
 * each call. getSettings builds a NoteSettings from separate keys, with defaults that match a
 * fresh NoteSettings, and saveSettings writes the same keys back. The other pairs each read and
 * write one key, so a value set anywhere is seen by every later read in the process. Writes use
 * apply, which updates the in-memory values at once and stores them to disk in the background.
 */
package dorrovik.deafnote.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dorrovik.deafnote.models.NoteSettings;

/**
 * The app's state in the default shared preferences, which the settings screen writes too: the
 * note settings (under the preference keys such as "listViewTextSize"), the screen option, the
 * list action, launch counts, the rate prompt state and whether the ads are removed.
 */
public class AppPreferences {

    /**
     * NoteSettings starts its text sizes with a literal 16, so changing this constant alone makes
     * the stored default and the fresh default differ.
     */
    public static final int DEFAULT_TEXT_SIZE = 16;

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static NoteSettings getSettings(Context context) {
        SharedPreferences prefs = prefs(context);
        NoteSettings settings = new NoteSettings();
        settings.setId(prefs.getLong("settingsId", -1));
        settings.setGeneralFontStyle(prefs.getString("generalFontStyle", "Default"));
        // These keys are read with getInt, so the settings screen has to store them as ints.
        // SharedPreferences throws ClassCastException when a key holds a value of another type.
        settings.setListViewTextSize(prefs.getInt("listViewTextSize", DEFAULT_TEXT_SIZE));
        settings.setListViewLine(prefs.getInt("listViewLine", 0));
        settings.setListViewOrderBy(prefs.getInt("listViewOrderBy", 0));
        settings.setEditModeTextSize(prefs.getInt("editModeTextSize", DEFAULT_TEXT_SIZE));
        settings.setStayAwakeFlag(prefs.getInt("stayAwakeFlag", 0));
        // The screen option has its own key and setter; saveSettings doesn't write it.
        settings.setScreenOption(getScreenOption(context));
        return settings;
    }

    public static void saveSettings(Context context, NoteSettings settings) {
        // Getter and key names differ: getSortOrder is written to "listViewOrderBy" and
        // getKeepScreenOn to "stayAwakeFlag", the same keys getSettings reads them from.
        prefs(context).edit()
                .putLong("settingsId", settings.getId())
                .putString("generalFontStyle", settings.getGeneralFontStyle())
                .putInt("listViewTextSize", settings.getListViewTextSize())
                .putInt("listViewLine", settings.getListViewLine())
                .putInt("listViewOrderBy", settings.getSortOrder())
                .putInt("editModeTextSize", settings.getEditModeTextSize())
                .putInt("stayAwakeFlag", settings.getKeepScreenOn())
                .apply();
    }

    /**
     * The screen a new note opens in: 0 default, 1 full screen, 2 speaker.
     */
    public static int getScreenOption(Context context) {
        return prefs(context).getInt("screenOption", 0);
    }

    public static void setScreenOption(Context context, int screenOption) {
        prefs(context).edit().putInt("screenOption", screenOption).apply();
    }

    public static boolean shouldShowTapTarget(Context context) {
        // Defaults to true, so the tap target shows until setShowTapTarget(false) is stored.
        return prefs(context).getBoolean("showTapTarget", true);
    }

    public static void setShowTapTarget(Context context, boolean show) {
        prefs(context).edit().putBoolean("showTapTarget", show).apply();
    }

    /**
     * What the list does when it resumes: "INSERT", "UPDATE", "SETTINGS" or "NORMAL".
     */
    public static String getAction(Context context) {
        return prefs(context).getString("action", "NORMAL");
    }

    public static void setAction(Context context, String action) {
        prefs(context).edit().putString("action", action).apply();
    }

    /**
     * Counts one launch, and keeps the time of the first.
     */
    public static void countLaunch(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A stored 0 means no launch has been counted yet, so only the first call stores a time.
        if (getFirstLaunchTime(context) == 0) {
            editor.putLong("firstLaunchTime", System.currentTimeMillis());
        }
        // Both values go out in one apply. With launchCount 4 stored, the call stores 5.
        editor.putInt("launchCount", getLaunchCount(context) + 1).apply();
    }

    public static long getFirstLaunchTime(Context context) {
        return prefs(context).getLong("firstLaunchTime", 0);
    }

    public static int getLaunchCount(Context context) {
        return prefs(context).getInt("launchCount", 0);
    }

    /**
     * 0 until the rate prompt has had a final answer, then 1.
     */
    public static int getRatePromptState(Context context) {
        return prefs(context).getInt("ratePromptState", 0);
    }

    public static void setRatePromptState(Context context, int state) {
        prefs(context).edit().putInt("ratePromptState", state).apply();
    }

    /**
     * True while the subscription that hides the ads is owned.
     */
    public static boolean isAdsRemoved(Context context) {
        // Defaults to false, so the ads show until a billing answer stores true.
        return prefs(context).getBoolean("adsRemoved", false);
    }

    public static void setAdsRemoved(Context context, boolean adsRemoved) {
        prefs(context).edit().putBoolean("adsRemoved", adsRemoved).apply();
    }

    public static int getNoteCount(Context context) {
        return prefs(context).getInt("noteCount", 0);
    }

    public static void setNoteCount(Context context, int noteCount) {
        prefs(context).edit().putInt("noteCount", noteCount).apply();
    }
}
