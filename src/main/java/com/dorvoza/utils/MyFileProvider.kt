/*
 * Builds a shareable Uri for a file. On Android 7.0 (API 24) and above it goes through
 * FileProvider with the fixed authority from getFileProviderName; on older versions it returns a
 * plain file Uri.
 */
package com.dorvoza.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

class MyFileProvider : FileProvider() {
    fun getFileProviderName1(context: Context): String {
        return context.packageName + ".provider"
    }

    /**
     * 获取文件的Uri
     */
    fun getUriForFile(context: Context, file: File): Uri {
        var uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri =
                FileProvider.getUriForFile(
                    context.applicationContext,
                    getFileProviderName(context),
                    file
                )
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    /**
     * getUriForFile uses this fixed authority, not the package-derived name from
     * getFileProviderName1.
     */
    fun getFileProviderName(context: Context): String {
        return "com.dorvoza.provider"
    }

}
