/*
 * Supplies the users and QR bitmaps that AXSMobileIdView draws, and reloads a user when asked.
 * getBarcodesData prefers the linked flash users from the user repository, narrowed by the
 * optional filter, and falls back to the single default user. refresh runs the reload on the
 * model's scope and reports it through updateStatus. covidNoticeEnabled picks the QR source in
 * getBarcode and also decides whether the covid agreement can hide a barcode.
 */
package com.belrelia.sdk.ui.template.mobileid

import android.graphics.Bitmap

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.barcode.BarcodeRepository
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.utils.BarcodeGenerator
import com.belrelia.sdk.core.utils.covid.CovidUIManager
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData

internal class AXSMobileIdViewModel(
    private val userRepository : UserRepository = AXSSDK.getUser(),
    val covidManager: CovidUIManager = AXSSDK.getCovid(),
    private val barcodeRepository: BarcodeRepository = AXSSDK.getBarcode(),
    private val sdkConfig: AXSSDK.Config = AXSSDK.config
) : BaseViewModel() {

    private var defaultUser: User? = null
    var isFakeBarcodeEnabled: Boolean = false

    val updateStatus = LoadableLiveData(Unit)

    var covidNoticeEnabled: Boolean = true

    private var userFilter: ((List<User>) -> List<User>)? = null

    fun getBarcode(user: User): Bitmap? {
        // With the notice on, the QR comes from the barcode repository and may be null; otherwise
        // it is built locally from memberId, mobileId and the short client id.
        return if (covidNoticeEnabled) {
            barcodeRepository.generateMobileIdQR(user).data
        } else {
            BarcodeGenerator { sdkConfig.shortClientId }.generateMobileIdQR(user.memberId, user.mobileId)
        }
    }

    /**
     * Example: two linked users and a filter that keeps none give an empty list, which ifEmpty
     * turns into null, so only the default user is returned; with no default user either, the
     * result is empty.
     */
    fun getBarcodesData(): List<User> = userRepository.linkedFlashUsers
        ?.let { users -> userFilter?.invoke(users) ?: users }
        ?.ifEmpty { null }?.toList()
        ?: defaultUser?.let { listOf(it) } ?: listOf()


    fun refresh(data: User) {
        updateStatus.load(scope) {
            // Only this user's memberId is reloaded; the view treats a null updateStatus.data as a
            // failed reload.
            userRepository.reloadFSUsers(listOf(data.memberId)).data
        }
    }

    fun setDefaultUser(memberId: Long, mobileId: Long, regionId: String) {
        defaultUser = User().apply {
            this.memberId = memberId
            this.mobileId = mobileId
            this.regionId = regionId
        }
    }

    fun setUserFilter(userFilter: ((List<User>) -> List<User>)?) {
        this.userFilter = userFilter
    }

    fun shouldShowCovidAgreement(user: User): Boolean {
        // Both the manager's answer and covidNoticeEnabled must be true, so with the notice off
        // the agreement never hides a barcode.
        return covidManager.shouldShowCovidAgreement(user) && covidNoticeEnabled
    }

}
