/*
 * Uses ZXing to encode text into a black-and-white QR bitmap, optionally with the app icon stamped
 * in the middle, and places such a bitmap on a copy of a background picture.
 */
package com.quavizo.lehihi.union.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 二维码图片
 */
object BitmapUtils {

    /**
     * 生成二维码，logo 为 true 时在中间画上应用图标
     */
    fun createQRImage(context: Context?, content: String, width: Int, height: Int, logo: Boolean): Bitmap {
        // UTF-8 so non-ASCII content is encoded correctly; a margin of 1 keeps the quiet zone
        // narrow.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        val w = matrix.width
        val h = matrix.height
        // A row-major pixel array: the cell at (x, y) is stored at index y·w + x.
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            for (x in 0 until w) {
                pixels[y * w + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        if (logo && context != null) {
            val icon = context.applicationInfo.loadIcon(context.packageManager)
            // The icon is drawn only when it is a BitmapDrawable; other drawable types are
            // skipped.
            if (icon is BitmapDrawable) {
                // A centred square a fifth of the shorter side: a 500×500 code gets a 100 px icon
                // at (200, 200).
                val size = Math.min(w, h) / 5
                val left = (w - size) / 2
                val top = (h - size) / 2
                Canvas(bitmap).drawBitmap(icon.bitmap, null, Rect(left, top, left + size, top + size), null)
            }
        }
        return bitmap
    }

    /**
     * 把二维码画在背景图的下部居中
     */
    fun mergeBitmap(background: Bitmap, qr: Bitmap): Bitmap {
        // Works on a mutable copy, so the background bitmap passed in is left as it was.
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        val left = (result.width - qr.width) / 2f
        // Three quarters of the free height: a 1000 px background with a 200 px code gives a top
        // of 600.
        val top = (result.height - qr.height) * 3 / 4f
        Canvas(result).drawBitmap(qr, left, top, null)
        return result
    }
}
