/*
 * Empties the app's cache directory by recursive deletion: each child's contents are removed
 * before the child itself, and the cache directory itself remains.
 */
package storage.cache.clean;

import android.content.Context;

import java.io.File;

public class CacheCleaner {

    public static void clean(Context context) {
        delete(context.getCacheDir());
    }

    public static void delete(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, and that ends the
        // recursion.
        if (files == null) return;
        for (File file : files) {
            delete(file);
            file.delete();
        }
    }
}
