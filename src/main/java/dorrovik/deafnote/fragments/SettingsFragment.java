/*
 * Provides the settings screen, built from the pref_settings XML, and attaches actions to some of
 * its entries. onCreate fetches the shared NotesDbHelper instance and the saved settings, sets
 * icons on the two font-size seek bar entries, and wires the export and social-link entries.
 * Export writes the text of every stored note, in the saved sort order, to a newly created file on
 * external storage and reports the outcome with MessageUtils. The link entry first tries an app
 * URI and falls back to a web page when nothing can open it.
 */
package dorrovik.deafnote.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import dorrovik.deafnote.R;
import dorrovik.deafnote.helpers.AppPreferences;
import dorrovik.deafnote.helpers.NotesDbHelper;
import dorrovik.deafnote.models.Note;
import dorrovik.deafnote.models.NoteSettings;
import dorrovik.deafnote.preferences.SettingsSeekBarPreference;
import dorrovik.deafnote.utils.AppLog;
import dorrovik.deafnote.utils.ExternalStorage;
import dorrovik.deafnote.utils.Links;
import dorrovik.deafnote.utils.MessageUtils;

public class SettingsFragment extends PreferenceFragment {

    /**
     * Source of the notes written by exportNotes; it is assigned in onCreate before any click can
     * reach it.
     */
    private NotesDbHelper noteStore;
    /**
     * Read once in onCreate; exportNotes uses only its sort order.
     */
    private NoteSettings settings;
    private File exportFile;

    /**
     * Each path ends in a message to the user: storage not mounted, a file that could not be
     * created or written, or success with the file's path.
     */
    private void exportNotes() {
        if (ExternalStorage.isMounted()) {
            exportFile = ExternalStorage.getExportFile(getActivity());

            try {
                // createNewFile returns false when the file already exists, which leads to the
                // failure message, so an earlier export is never overwritten.
                if (exportFile.createNewFile()) {
                    FileWriter filewriter = new FileWriter(exportFile);
                    // Closing the writer, on an error too, flushes the buffered text and releases
                    // the file; without it the file can stay empty.
                    try (BufferedWriter bufferedWriter = new BufferedWriter(filewriter)) {
                        ArrayList<Note> notes = noteStore.loadNotes(settings.getSortOrder());

                        for(int i = 0; i < notes.size(); i++)
                        {
                            // Each note is followed by a blank line in CRLF form. For two notes
                            // "a" and "b" the file holds "a\r\n\r\nb\r\n\r\n".
                            bufferedWriter.write(notes.get(i).getText() + "\r\n\r\n");
                        }
                    }

                    // Shown only after the writer has closed, so the reported file is complete.
                    MessageUtils.showMessage(getActivity(), getView(), getString(R.string.settings_export_location) + exportFile.getPath());
                } else {
                    MessageUtils.showMessage(getActivity(), getView(), getString(R.string.settings_export_sd_card_failure));
                }
            } catch (IOException e) {
                // Covers failures from both creating and writing the file; in both cases the user
                // gets the same failure message as when the file already exists.
                AppLog.error("IOException", e.toString());
                MessageUtils.showMessage(getActivity(), getView(), getString(R.string.settings_export_sd_card_failure));
            }
        } else {
            MessageUtils.showMessage(getActivity(), getView(), getString(R.string.settings_export_unmount_sd_card));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Load the preferences defined in the XML file
        addPreferencesFromResource(R.xml.pref_settings);

        noteStore = NotesDbHelper.getInstance(getActivity());
        settings = AppPreferences.getSettings(getActivity());

        // The keys must match entries in pref_settings, and these two entries must be
        // SettingsSeekBarPreference for the casts to succeed.
        SettingsSeekBarPreference listFontSizePreference = (SettingsSeekBarPreference)getPreferenceScreen().findPreference("listViewTextSize");
        listFontSizePreference.setIcon(R.drawable.ic_format_line_spacing_white_36dp);

        SettingsSeekBarPreference editFontSizePreference = (SettingsSeekBarPreference)getPreferenceScreen().findPreference("editModeTextSize");
        editFontSizePreference.setIcon(R.drawable.ic_format_size_white_36dp);

        Preference exportPreference = getPreferenceScreen().findPreference("saveFile");
        exportPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                exportNotes();
                // Returning true marks the click as handled.
                return true;
            }
        });

        Preference facebookPreference = getPreferenceScreen().findPreference("facebook");
        facebookPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent facebookIntent;

                try {
                    // The first attempt targets an installed app. If no app can take the URI,
                    // startActivity throws and the catch opens the web page instead.
                    facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Links.FACEBOOK_APP_URI));
                    SettingsFragment.this.startActivity(facebookIntent);
                }
                catch (ActivityNotFoundException e) {
                    // Nothing can open the first link, fall back to the second one
                    facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Links.FACEBOOK_PAGE_URL));
                    SettingsFragment.this.startActivity(facebookIntent);
                }

                return true;
            }
        });

        ListPreference textToSpeechListPref = (ListPreference)getPreferenceScreen().findPreference("textToSpeechList");
    }
}
