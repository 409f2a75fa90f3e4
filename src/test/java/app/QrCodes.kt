/*
 * Reads a QR code back out of an ImageView so tests can check its encoded text, by feeding the
 * bitmap's pixels through ZXing's luminance source, binarizer and QR reader.
 */
package app

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/** The text of the QR code [view] shows, read back with ZXing. */
fun decodeQr(view: ImageView): String {
    // The view must hold a BitmapDrawable, or the cast throws ClassCastException.
    val bitmap = (view.drawable as BitmapDrawable).bitmap
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
}
