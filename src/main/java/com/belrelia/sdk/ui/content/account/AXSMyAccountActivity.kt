/*
 * Launches the My Account screens by passing the account graph resource to the integration
 * activity, and sets up the SDK first.
 */
package com.belrelia.sdk.ui.content.account

import android.os.Bundle
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

/**
 * My Account hosted by the integration activity: the account graph, from the account overview.
 */
class AXSMyAccountActivity : AXSIntegrationActivity(R.xml.axs_my_account) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialised before super.onCreate, so the SDK is ready when the base activity builds its
        // content.
        AXSSDK.init(this)
        super.onCreate(savedInstanceState)
    }
}
