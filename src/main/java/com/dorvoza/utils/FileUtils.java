package com.dorvoza.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.dorvoza.GlobalContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    // Must match the FileProvider declared in the manifest (see MyFileProvider).
    private static final String AUTHORITY = "com.dorvoza.provider";

    /**
     * A readable file path for a picked Uri. Content that has no file of its own is copied into
     * the cache directory under its display name. Returns "" when nothing can be read.
     */
    public static String getFilePath(Context context, Uri uri) {
        // File Uris already name a path.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // _data is the MediaStore file path; it is used only when this app can actually
                // read that file.
                int index = cursor.getColumnIndex("_data");
                String data = index >= 0 ? cursor.getString(index) : null;
                if (data != null && new File(data).canRead()) {
                    return data;
                }
                index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            // fall through and copy the stream
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        // getName() drops any directories in the display name so the copy stays in the cache
        // directory; a later file with the same name replaces it.
        File file = new File(context.getCacheDir(), new File(TextUtils.isEmpty(name) ? "file" : name).getName());
        // Both resources are opened before the null check, so the cache file is created even when
        // no stream is available.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (Exception e) {
            return "";
        }
    }

    // A Uri other apps (the camera, viewers) may use for file.
    public static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(GlobalContext.getInstance(), AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    // Opens file in an app that can view its type.
    public static void openFile(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(file), type == null ? "*/*" : type);
        // Grant lets the viewer read the content Uri; NEW_TASK allows a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "没有可以打开该文件的应用");
        }
    }
}
