package miveren.qrhelper

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/**
 * Barcode and QR drawing (miveren.qrhelper).
 */
object QR {
    /**
     * Encodes text with zxing and draws it black on white. The bitmap takes the BitMatrix size,
     * which is width x height unless the code needs more room.
     */
    @JvmStatic
    fun createByCode(text: String?, format: BarcodeFormat, width: Int, height: Int): Bitmap {
        val matrix = MultiFormatWriter().encode(text, format, width, height)
        val w = matrix.width
        val h = matrix.height
        val pixels = IntArray(w * h) { if (matrix.get(it % w, it / w)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, h) }
    }
}
