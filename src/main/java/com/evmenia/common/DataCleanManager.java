/*
 * Empties the app's internal cache folder and, when external storage is mounted, the external one
 * too. Each folder tree is walked depth-first, and files are deleted before the folders that hold
 * them. The two cache folders themselves are kept.
 */
package com.evmenia.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /** Deletes everything in the app's cache folders (internal and, when mounted, external). */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * Removes everything below dir but not dir itself; a null dir, or a path that is not a folder,
     * does nothing.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null when the folder can't be read, so there is nothing to walk.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A folder's contents go first because a folder can only be deleted once it is
                // empty; the result of each delete is not checked.
                deleteContents(child);
            }
            child.delete();
        }
    }
}
