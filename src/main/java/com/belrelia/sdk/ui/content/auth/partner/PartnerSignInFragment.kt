/*
 * Shows the partner email notice as a full-screen page without toolbar or bottom bar. Its close
 * button runs the same path as back, which finishes the auth flow with this screen's model.
 */
package com.belrelia.sdk.ui.content.auth.partner

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.belrelia.sdk.core.utils.so
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.content.auth.base.BaseAuthFragment

/**
 * Tells the user that the partner account's email has to be corrected on the partner's side; closing
 * it ends the auth flow with what is signed in so far.
 */
internal class PartnerSignInFragment : BaseAuthFragment() {

    /**
     * Created on first use, after the fragment is attached, with no auth state passed in.
     */
    private val model by lazy { getViewModel(PartnerSignInViewModel::class, null) }

    init {
        configureFragment {
            toolbarVisible = false
            botBarVisible = false
            layout = R.layout.axs_auth_partner_sign_in_fragment
        }
    }

    override fun onBackPressed() = finishAuthFlow(model).so(true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close button repeats back, so both end the flow the same way.
        view.findViewById<ImageView>(R.id.axsPartnerSignInCloseBtn).setOnClickListener { onBackPressed() }
    }
}
