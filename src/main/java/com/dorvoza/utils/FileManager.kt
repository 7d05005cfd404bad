/*
 * Manages the app's image and document folders under the app-specific external files directory.
 * The factory methods return File objects at fixed or timestamped names, deleting any existing
 * file and creating an empty one. The image folder can also be measured, wiped and recreated. Only
 * initImageCacheDir creates the folders, and createNewFile does not create parent directories.
 */
package com.dorvoza.utils

import com.dorvoza.GlobalContext
import java.io.File
import java.io.IOException
import java.math.BigDecimal

/**
 * 组图文件夹管理
 */
object FileManager {

    /**
     * Both paths are built once, when the object is first used. The !! throws if the external
     * files directory is unavailable.
     */
    val IMAGE_PATH: String = GlobalContext.getInstance().getExternalFilesDir(null)!!.path + "/zwzs_image/"
    val FILE_PATH: String = GlobalContext.getInstance().getExternalFilesDir(null)!!.path + "/zwzs_file/"

    fun initImageCacheDir() {
        File(IMAGE_PATH).mkdirs()
        val file = File(FILE_PATH)
        if (!file.exists()) {
            try {
                file.mkdirs()
            } catch (e: IOException) {
            }
        }

    }

    //默认图片
    fun getDefaultFile(): File {
        // IMAGE_PATH already ends in a slash, and File collapses the doubled separator.
        val file = File(IMAGE_PATH + "/" + "default.png")
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
        }
        return file
    }

    //分享图片file
    fun newShareFile(): File {
        val file = File(IMAGE_PATH + "/" + "share.png")
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
        }
        return file
    }

    //录制视频file
    fun getRecordFile(): File {
        // The millisecond timestamp gives each recording its own name, so earlier recordings are
        // kept.
        val file = File(IMAGE_PATH + "/" + "default_record" + System.currentTimeMillis() + ".mp4")
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
        }
        return file
    }

    //分享图片file
    fun getShareFile(): File {
        return File(IMAGE_PATH + "/" + "share.png")
    }

    //xls文件
    fun getWordFile(): File {
        val file = File(FILE_PATH + "/" + "default_record" + System.currentTimeMillis() + ".xls")
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
        }
        return file
    }

    fun getTemplateFile(url: String, title: String): File {
        // title is used as the whole file name inside FILE_PATH. An existing file with that name
        // is replaced by an empty one.
        val file = File(FILE_PATH + "${title}")
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
        }
        return file
    }

    fun getImageCacheSize(): Long {
        val file = File(IMAGE_PATH)
        if (file.exists()) {
            // Sums the byte lengths of every regular file at any depth; directories add nothing to
            // the total.
            return file.walkTopDown().filter { it.isFile }.map { it.length() }.sum()
        }
        return 0
    }

    fun clearImageCache() {
        val file = File(IMAGE_PATH)
        if (file.exists() && file.isDirectory) {
            deleteFile(file)
            // deleteFile can remove IMAGE_PATH itself, so both folders are recreated afterwards.
            initImageCacheDir()
        }

    }

    private fun deleteFile(file: File) {
        if (file.isDirectory) {
            val files = file.listFiles()
            // An empty directory returns here before its own delete, so it is left in place.
            if (files == null || files.isEmpty()) {
                return
            }
            for (file1 in files) {
                deleteFile(file1)
            }
            file.delete()
        } else if (file.exists()) {
            file.delete()
        }

    }

    fun getMbSize(size: Double): String {
        // Converts bytes to mebibytes and rounds half up to two decimal places. For example,
        // 5,000,000 bytes gives 4.768..., which returns "4.77MB".
        val mbss = (size / 1024 / 1024).toString()
        val bg = BigDecimal(mbss)
        val f2 = bg.setScale(2, BigDecimal.ROUND_HALF_UP) // 四舍五入，保留2位小数
        return f2.toPlainString() + "MB"
    }
}
