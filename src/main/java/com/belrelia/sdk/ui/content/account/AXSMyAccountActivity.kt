package com.belrelia.sdk.ui.content.account

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

/**
 * My Account hosted by the integration activity (the your-tickets screen switches to it on an
 * in-app request).
 */
internal class AXSMyAccountActivity : AXSIntegrationActivity(R.xml.axs_my_account)
