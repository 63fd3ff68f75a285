/*
 * Turns a picked Uri into a readable file path. A file uri passes through as it is. Document and
 * content uris resolve to a MediaStore DATA path where the provider exposes one. Anything left
 * over is copied byte by byte into the app's cache folder. getPath is the only public entry:
 * getDataColumn runs the one-column query, and copyToCache makes the fallback copy. The caller may
 * therefore get back a cache copy it owns instead of the source file.
 */
package com.evmenia.common;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri → 文件路径
 */
public class UriUtil {

    /**
     * File path of a picked file: file:// uris, media and document uris that have a path; other
     * content is copied into the app's cache and that copy's path returned. null when unreadable.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // DocumentsContract exists only from API 19, hence the version check before isDocumentUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // External-storage document ids look like "primary:DCIM/a.jpg", a volume name then
                // a relative path. Only the primary volume is mapped to a path; other volumes go
                // to the copy.
                String[] split = docId.split(":");
                // split always has at least one element, so split[0] is safe. The length test
                // covers ids that have no ':'.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // Media document ids look like "image:42"; the prefix picks the MediaStore table
                // and the number is queried as _id.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    String path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                    if (path != null) {
                        return path;
                    }
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // A numeric download id is appended to the public downloads uri. Ids that are
                    // not numbers throw NumberFormatException here.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    String path = getDataColumn(context, contentUri, null, null);
                    if (path != null) {
                        return path;
                    }
                } catch (NumberFormatException e) {
                    // "raw:/path" ids and the like fall through to the copy below
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            // On this path the DATA value is used only when it names a file that exists; otherwise
            // the content is copied.
            if (path != null && new File(path).exists()) {
                return path;
            }
        }
        // Reached by every case not resolved above, including schemes other than file and content.
        return copyToCache(context, uri);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for; getColumnIndex gives -1 when the provider lacks
            // it.
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The copy is named only by the current millisecond, has no extension, and stays in
            // the cache until the cache is cleared.
            File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            // Any I/O or runtime failure during the copy gives null.
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
