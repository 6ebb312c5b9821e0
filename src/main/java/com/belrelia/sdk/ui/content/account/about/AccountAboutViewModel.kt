/*
 * Holds the about screen's data. The about URL is read once from the region at construction. The
 * legal data lives in a LoadableLiveData that starts loading on creation, and reload fetches it
 * again in the view model's scope.
 */
package com.belrelia.sdk.ui.content.account.about

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData

class AccountAboutViewModel(
    private val localesRepository: LocalesRepository = AXSSDK.getLocales()
) : BaseViewModel() {

    val aboutAxsUrl = localesRepository.region.aboutAxsUrl

    val legalData = LoadableLiveData<LocalesRepository.LegalData>(null)

    init {
        reload()
    }

    fun reload() {
        legalData.load(scope) {
            localesRepository.fetchSupportedLocales()
        }
    }

}
