package com.belrelia.sdk.ui.template.mobileid

import android.view.View

import com.belrelia.sdk.core.models.flashseats.User

/**
 * Requires model to be initialized before showOnly or any tap, or lateinit throws.
 */
internal class AXSMobileIdView : AXSTemplateView() {

    private lateinit var model: AXSMobileIdViewModel

    inner class BarcodeHolder(itemView: View) {

        var itemData: Any? = null

        init {
            // Taps before itemData is set do nothing; a non-User itemData throws on the cast.
            itemView.setOnClickListener {
                if (itemData != null) {
                    model.refresh(itemData!! as User)
                }
            }
        }

    }

    /**
     * The default user is the fallback when no linked user passes the filter.
     */
    fun showOnly(memberId: Long, mobileId: Long, regionId: String) {
        model.apply {
            setDefaultUser(memberId, mobileId, regionId)
            // Keeps only the linked users with the given member and region
            setUserFilter { list ->
                list.filter {
                    it.memberId == memberId && it.regionId == regionId
                }
            }
        }
    }

}
