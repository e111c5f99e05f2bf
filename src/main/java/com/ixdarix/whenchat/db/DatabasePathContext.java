/*
 * Builds the folder path that SchemaOpenHelper puts in front of a shared database's file name.
 */
package com.ixdarix.whenchat.db;

import android.content.Context;

import java.io.File;

/**
 * Where the shared cache databases live (the ones opened with the shared flag of
 * SchemaOpenHelper): a folder of the app's external files, or of its own files when no external
 * storage is there.
 */
public final class DatabasePathContext {

    private DatabasePathContext() {
    }

    /**
     * @return the folder path, ending with a separator, so a database file name can be appended
     */
    public static String sharedDatabaseDir(Context context) {
        File dir = context.getExternalFilesDir("databases");
        // getExternalFilesDir returns null when external storage is not available, so the folder
        // under the app's internal files is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "databases");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For example, a schema named cache.db ends up as this folder followed by cache.db.
        return dir.getAbsolutePath() + File.separator;
    }
}
