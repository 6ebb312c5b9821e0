/*
 * Hosts a web page screen: it reads a URL and title from the launching intent, builds a
 * WebPageViewModel from them as the initial view model, and closes itself when the URL is blank.
 * Callers build the launch intent with getIntent so the extra keys match.
 */
package com.belrelia.sdk.ui.content.other

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

internal class AXSWebPageActivity :
    AXSIntegrationActivity(R.xml.axs_web_page) {

    private var url: String? =null
    private var title = ""

    /**
     * The named arguments select the constructor whose appRedirectUrl defaults to null, so the
     * fragment ends up with a plain WebViewClient.
     */
    override fun getInitialViewModel(): ViewModel? {
        return url?.let { WebPageViewModel(
                    url = it,
                    title = title,
                    useAxsClient = true
        ) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        url = intent.getStringExtra(KEY_URL).let { if (it.isBlank()) null else it }
        title = intent.getStringExtra(KEY_TITLE)
        super.onCreate(savedInstanceState)
        if (url == null) finish()
    }

    companion object {
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"
        fun getIntent(context: Context, url: String, title: String): Intent {
            return Intent(context, AXSWebPageActivity::class.java).apply {
                putExtra(KEY_URL, url)
                putExtra(KEY_TITLE, title)
            }
        }
    }
}
