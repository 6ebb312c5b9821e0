/*
 * Shows the user's offline mobile ID barcodes in a bottom sheet, along with a refresh countdown
 * and the profile email, and keeps the host window secure while the sheet is up. onCreate
 * dismisses at once when the user has no linked flash users, and otherwise records the current
 * secure state. onResume forces secure mode, and onDismiss writes the recorded state back.
 * onViewCreated connects the barcode view's timer and refresh callbacks to the timer text and the
 * pager indicator, then binds the indicator to the barcode pager.
 */
package com.belrelia.sdk.ui.content.tickets.helpers

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.getSecure
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.setSecure
import com.belrelia.sdk.ui.base.utils.widgets.RecyclerViewPagerIndicator
import com.belrelia.sdk.ui.template.mobileid.AXSMobileIdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal class OfflineBarcodeDialogFragment : BottomSheetDialogFragment() {

    private val userRepository: UserRepository by lazy {
        AXSSDK.getUser()
    }

    /**
     * Holds the secure state read in onCreate, which onDismiss restores so the window returns to
     * how it was before the sheet opened.
     */
    private var wasSecure = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no linked flash users there is nothing to show, and returning here skips reading
        // the secure state, so wasSecure keeps its default false.
        if (AXSSDK.getUser().linkedFlashUsers.isNullOrEmpty()) {
            dismiss()
            return
        }
        wasSecure = getSecure()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expanding on show and skipping the collapsed state makes the sheet open at full height,
        // so dragging it down hides it instead of stopping at peek height.
        dialog.setOnShowListener { di ->
            (di as? BottomSheetDialog)?.apply {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.axs_dialog_offline_barcode, container, true)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setSecure(wasSecure)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so secure mode comes back whenever the fragment returns to
        // the foreground.
        setSecure(true)
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AXSMobileIdView>(R.id.axsOfflineBarcodeMobileIdView)
            .init(this)
            .setManualRefreshEnabled(false)
            .setCovidNoticeEnabled(false)
            .setOnTimerTickListener {
                requireView().findViewById<TextView>(R.id.axsOfflineBarcodeTimer)
                    .text = getString(R.string.axs_your_tickets_offline_barcode_refresh_timer, it)
            }
            .setOnRefreshListener {
                // The page dots appear only when the refreshed result has more than one item; for
                // example, an itemsCount of 1 hides them and 2 shows them.
                requireView().findViewById<RecyclerViewPagerIndicator>(R.id.axsOfflineBarcodePagerIndicator)
                    .makeVisibleOrGone(it.itemsCount > 1)
                requireView().findViewById<RecyclerViewPagerIndicator>(R.id.axsOfflineBarcodePagerIndicator)
                    .flush(true)
            }
            .show()

        // Links the indicator to the barcode view's pager, inflating each dot from axs_indicator
        // and marking it activated while its page is selected.
        requireView().findViewById<RecyclerViewPagerIndicator>(R.id.axsOfflineBarcodePagerIndicator)
            .bind(
                requireView().findViewById<AXSMobileIdView>(R.id.axsOfflineBarcodeMobileIdView).barcodesViewPager,
                R.layout.axs_indicator
            ) { view, _, isSelected ->
                view.isActivated = isSelected
            }

        // A missing profile yields a null email here.
        requireView().findViewById<TextView>(R.id.axsOfflineBarcodeEmail)
            .text = userRepository.profile?.email
    }
}
