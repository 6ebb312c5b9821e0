/*
 * Shows a consent screen before sign-up finishes. It waits for legal data, shows a description
 * with links, takes the consent checkbox and submits. The checkbox writes straight into the view
 * model, and the sign-up button starts the model's loader. One observer switches between content,
 * error and progress for the legal data. The other locks the screen while sign-up runs and passes
 * the finished result to processAuthResult.
 */
package com.belrelia.sdk.ui.content.auth.signup.gdpr

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Group
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.lazyViewModel
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.base.utils.ext.setWithUrlHandling
import com.belrelia.sdk.ui.base.utils.widgets.LinkTextView
import com.belrelia.sdk.ui.content.auth.base.BaseAuthFragment
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.template.AXSBanner

class GDPRAgreementFragment: BaseAuthFragment() {
    private val model: GDPRAgreementViewModel by lazyViewModel()

    init {
        // The configuration is set at construction, before any view exists, and it hides the
        // bottom bar for this screen.
        configureFragment {
            botBarVisible = false
            layout = R.layout.axs_auth_gdpr_agreement_fragment
            title = R.string.axs_gdpr_agreement_title
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before any sign-up, because signUp and processAuthResult read the lateinit
        // workflow it assigns.
        model.init()

        view.findViewById<Button>(R.id.axsGdprAgreementSignUpBtn).setOnClickListener { model.signUp() }
        // Each toggle updates gdprAccepted at once, so signUp always sends the box's latest state
        // without reading the view.
        view.findViewById<CheckBox>(R.id.axsGdprAcceptedCheckbox).setOnCheckedChangeListener { _, isChecked -> model.gdprAccepted.value = isChecked }
        view.findViewById<Button>(R.id.axsLoadableScreenReloadBtn).setOnClickListener { model.reloadLegals() }

        // Exactly one of three views is visible: the spinner while loading, the content once data
        // exists, or the error group with its reload button when loading ended without data.
        model.legals.observe(this) { state ->
            requireView().findViewById<LinearLayout>(R.id.axsGdprAgreementContent).makeVisibleOrGone(!state.isLoading && state.data != null)
            requireView().findViewById<Group>(R.id.axsLoadableScreenErrorGroup).makeVisibleOrGone(!state.isLoading && state.data == null)
            requireView().findViewById<ProgressBar>(R.id.axsLoadableScreenProgress).makeVisibleOrGone(state.isLoading)

            // The description is formatted with the region's web URL and the privacy URL, and any
            // link tapped in it opens the in-app web page screen.
            if(!state.isLoading && state.data != null) requireView().findViewById<LinkTextView>(R.id.axsGdprDescription)
                .setWithUrlHandling(this, getString(R.string.axs_gdpr_agreement_description, model.getAxsUrl(), state.data!!.privacyUrl)) { url ->
                    getNavController().navigate(R.id.action_gdpr_agreement_to_web_page, WebPageViewModel(url, "", true))
                }
        }
        // While sign-up runs, a touch blocker covers the screen and the button turns invisible,
        // keeping its space, while the spinner shows.
        model.loader.observeLater(viewLifecycleOwner) { state ->
            requireView().findViewById<View>(R.id.axsGdprAgreementTouchBlocker).makeVisibleOrGone(state.isLoading)
            requireView().findViewById<Button>(R.id.axsGdprAgreementSignUpBtn).makeVisibleOrInvisible(!state.isLoading)
            requireView().findViewById<ProgressBar>(R.id.axsGdprAgreementProgress).makeVisibleOrInvisible(state.isLoading)

            // Only a finished load with a non-null result reaches processAuthResult, and the
            // callback shows a closable warning banner whenever that function invokes it.
            if(!state.isLoading && state.data != null) {
                processAuthResult(model, state.data!!, model.workflow, model.legals.data) { _ ->
                    requireView().findViewById<AXSBanner>(R.id.axsGdprAgreementBanner)
                        .icon(R.drawable.axs_ic_toolbar_close)
                        .message(AXSBanner.Type.Warning, R.string.axs_app_unknown_error_action_close).show()
                }
            }
        }
    }
}
