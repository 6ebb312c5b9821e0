/*
 * Renders QR codes to bitmaps with ZXing. The short client id comes from the supplied function and
 * is read afresh for each mobile id code.
 */
package com.belrelia.sdk.core.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws the QR codes that the gates scan, on this device (no network): a mobile id QR holds the
 * client's short id, the member id and the mobile id.
 */
class BarcodeGenerator(private val shortClientIdProvider: () -> Long) {

    companion object {
        /**
         * Width and height in pixels of the encoded matrix, and so of every bitmap drawn.
         */
        private const val SIZE = 512
    }

    /**
     * Example: client id 7, member 1200 and mobile 34 give the text "7:1200:34".
     */
    fun generateMobileIdQR(memberId: Long, mobileId: Long): Bitmap? =
        generateQR("${shortClientIdProvider()}:$memberId:$mobileId")

    /** The QR code of the content, or null for empty content. */
    fun generateQR(content: String?): Bitmap? {
        if (content.isNullOrEmpty()) return null
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, mapOf(EncodeHintType.MARGIN to 1))
        // Each index maps to column it % width and row it / width, so in a 512-wide matrix index
        // 513 is column 1, row 1.
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
