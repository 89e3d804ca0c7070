package dorrovik.deafnote.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;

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

/**
 * Preference screen for list and editor font sizes, exporting notes to a text file and opening the
 * Facebook page.
 */
public class SettingsFragment extends android.support.v7.preference.f {

    private NotesDbHelper noteStore;
    private NoteSettings settings;
    private File exportFile;

    /**
     * Writes every note to the export file on external storage and shows a message with the
     * result. Fails when storage is not mounted or the file already exists.
     */
    private void exportNotes() {
        if (ExternalStorage.isMounted()) {
            exportFile = ExternalStorage.getExportFile(m());

            try {
                // createNewFile returns false when the file already exists, and that case shows
                // the same failure message as an I/O error.
                if (exportFile.createNewFile()) {
                    FileWriter filewriter = new FileWriter(exportFile);
                    // Closing the writer, on an error too, flushes the buffered text and releases
                    // the file; without it the file can stay empty.
                    try (BufferedWriter bufferedWriter = new BufferedWriter(filewriter)) {
                        // Notes are written in the sort order chosen in the settings.
                        ArrayList<Note> notes = noteStore.loadNotes(settings.getSortOrder());

                        for(int i = 0; i < notes.size(); i++)
                        {
                            // Each note is followed by a blank line, so notes "a" and "b" become
                            // "a\r\n\r\nb\r\n\r\n".
                            bufferedWriter.write(notes.get(i).getText() + "\r\n\r\n");
                        }
                    }

                    MessageUtils.showMessage(m(), t(), a(R.string.settings_export_location) + exportFile.getPath());
                } else {
                    MessageUtils.showMessage(m(), t(), a(R.string.settings_export_sd_card_failure));
                }
            } catch (IOException e) {
                // Any write error is logged and shown with the same failure message.
                AppLog.error("IOException", e.toString());
                MessageUtils.showMessage(m(), t(), a(R.string.settings_export_sd_card_failure));
            }
        } else {
            MessageUtils.showMessage(m(), t(), a(R.string.settings_export_unmount_sd_card));
        }
    }

    @Override
    public void a(Bundle savedInstanceState, String rootKey) {
        // Load the preferences defined in the XML file
        e(R.xml.pref_settings);

        // exportNotes reads both fields, so they must be set before the export click can fire.
        noteStore = NotesDbHelper.getInstance(m());
        settings = AppPreferences.getSettings(m());

        // The key must match one in R.xml.pref_settings and that entry must be a
        // SettingsSeekBarPreference, or the cast fails.
        SettingsSeekBarPreference listFontSizePreference = (SettingsSeekBarPreference)b().a((CharSequence)"listViewTextSize");
        listFontSizePreference.c(R.drawable.ic_format_line_spacing_white_36dp);

        SettingsSeekBarPreference editFontSizePreference = (SettingsSeekBarPreference)b().a((CharSequence)"editModeTextSize");
        editFontSizePreference.c(R.drawable.ic_format_size_white_36dp);

        Preference exportPreference = b().a((CharSequence)"saveFile");
        exportPreference.a(new Preference.d() {
            @Override
            public boolean a(Preference preference) {
                exportNotes();
                // Returning true marks the click as handled.
                return true;
            }
        });

        Preference facebookPreference = b().a((CharSequence)"facebook");
        facebookPreference.a(new Preference.d() {
            @Override
            public boolean a(Preference preference) {
                Intent facebookIntent;

                try {
                    // The app URI is tried first. If no installed app can open it, the catch opens
                    // the web page instead.
                    facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Links.FACEBOOK_APP_URI));
                    SettingsFragment.this.a(facebookIntent);
                }
                catch (ActivityNotFoundException e) {
                    // Nothing can open the first link, fall back to the second one
                    facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Links.FACEBOOK_PAGE_URL));
                    SettingsFragment.this.a(facebookIntent);
                }

                return true;
            }
        });

        ListPreference textToSpeechListPref = (ListPreference)b().a((CharSequence) "textToSpeechList");
    }
}
