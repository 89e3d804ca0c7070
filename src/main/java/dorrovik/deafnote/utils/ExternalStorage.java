/*
 * Checks for writable shared storage and names the export file in the app's own directory on it.
 */
package dorrovik.deafnote.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExternalStorage {

    public static boolean isMounted() {
        // A read-only mount reports MEDIA_MOUNTED_READ_ONLY, so this returns false for it.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The name is fixed, so a second export finds the file already there.
     */
    public static File getExportFile(Context context) {
        return new File(context.getExternalFilesDir(null), "notes.txt");
    }
}
