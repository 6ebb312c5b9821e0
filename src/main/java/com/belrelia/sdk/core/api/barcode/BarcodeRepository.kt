/*
 * Both methods build a BarcodeGenerator around the short client id provider and wrap its bitmap in
 * a finished response with no error and status 200.
 */
package com.belrelia.sdk.core.api.barcode

import android.graphics.Bitmap
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSResponse
import com.belrelia.sdk.core.utils.BarcodeGenerator

/**
 * The scannable codes of a signed-in user: the mobile id of a flash seats user and the barcode of
 * an e-ticket, drawn as QR codes. A ticket without a barcode gives no image.
 */
class BarcodeRepository(private val shortClientIdProvider: () -> Long) {

    /**
     * The mobile id code is drawn from the user's memberId and mobileId together.
     */
    fun generateMobileIdQR(user: User): AXSResponse<Bitmap, AXSApiError> =
        AXSResponse(BarcodeGenerator(shortClientIdProvider).generateMobileIdQR(user.memberId, user.mobileId), null, 200)

    fun generateETicketQR(ticket: AXSTicket, order: AXSOrder): AXSResponse<Bitmap, AXSApiError> =
        AXSResponse(BarcodeGenerator(shortClientIdProvider).generateQR(ticket.barcode), null, 200)
}
