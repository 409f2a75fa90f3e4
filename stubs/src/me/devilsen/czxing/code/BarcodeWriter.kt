// Stand-in for czxing's BarcodeWriter (me.devilsen.czxing), which no registry serves:
// draws a QR code from ZXing core into a Bitmap.
package me.devilsen.czxing.code

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

class BarcodeWriter {

    /** A [size]×[size] QR code of [text], its dark modules in [color] on white. */
    fun write(text: String, size: Int, color: Int): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) color else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
