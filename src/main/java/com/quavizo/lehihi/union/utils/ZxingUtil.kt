/*
 * Renders a QR code into an ImageView and writes bitmaps as PNG files into the camera folder, then
 * adds a media store row so gallery apps list them. Both save methods follow one path: build a
 * name stamped in seconds, delete any file of that name, compress at full quality, close the
 * stream, then insert the row built by getImageContentValues. They return true on success and
 * false when opening or writing the file throws an IOException. Only saveBitmap also sends a media
 * scanner broadcast for the file's URI.
 */
package com.quavizo.lehihi.union.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.ImageView
import android.app.Activity
import com.quavizo.lehihi.union.App
import com.quavizo.lehihi.union.toast
import com.quavizo.lehihi.union.utils.log.L
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ZxingUtil {

    /**
     * The QR image is sized to the view's measured width and height, so call this after layout;
     * before measuring, both are zero.
     */
    fun zxing(v: ImageView, activity: Activity, url: String): Bitmap {
        val bitmap = BitmapUtils.createQRImage(activity, url, v.measuredWidth, v.measuredHeight, false)
        v.setImageBitmap(bitmap)
        return bitmap
    }

    fun saveZxing(bitmap: Bitmap): Boolean {
        val fileDir = File("/sdcard/DCIM/Camera/")
        // Milliseconds divided by 1000 give whole seconds, e.g. 5999 ms gives 5, so two saves in
        // the same second get the same name and the delete below replaces the earlier file.
        val fileName = "lehihi_union_qr${System.currentTimeMillis() / 1000}.png"
        val file = File(fileDir, fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            //更新图库
            val resolver = App.context.getContentResolver()
            // The clock is read again here, so DATE_TAKEN can fall slightly after the second
            // stamped in the file name.
            val values = getImageContentValues(App.context, file, System.currentTimeMillis())
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            L.e("二维码已经保存到相册")
            toast("二维码已经保存")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        return true
    }


    fun saveBitmap(bitmap: Bitmap): Boolean {
        val fileDir = File("/sdcard/DCIM/Camera/")
        // Uses the same path and naming rule as saveZxing, only with another prefix, so both kinds
        // of image share one folder.
        val fileName = "lehihi_union_invited_letter_${System.currentTimeMillis() / 1000}.png"
        val file = File(fileDir, fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()
            //保存图片后发送广播通知更新数据库
            //更新图库
            val resolver = App.context.getContentResolver()
            val values = getImageContentValues(App.context, file, System.currentTimeMillis())
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            // After the direct insert, the scanner broadcast is sent for the same file's URI.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            intent.setData(uri)
            App.context.sendBroadcast(intent)
            L.e("图片已经保存到相册")
            toast("邀请函已经保存")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Below SDK 29 the row is keyed by the file's absolute path. It uses the file name as both title and
     * display name.
     */
    private fun getImageContentValues(context: Context, file: File, timeMillis: Long): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Images.ImageColumns.TITLE, file.getName())
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName())
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png")
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeMillis)
        // Taken is in milliseconds; modified and added are in seconds.
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timeMillis / 1000)
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timeMillis / 1000)
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0)
        // SDK 29 and later refuse the path column; there the row is found by its name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath())
        // The size is read after the stream was flushed and closed, so it counts every byte of the
        // written PNG.
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length())
        return values
    }
}
