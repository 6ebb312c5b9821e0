/*
 * Holds the title, URL and client settings for the web page screen. The first two constructors set
 * a fixed URL with either a redirect prefix or an ignore list; the third takes a URL provider and
 * loads it at once through reload.
 */
package com.belrelia.sdk.ui.content.other

import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData

internal class WebPageViewModel private constructor(
    val title: String,
    val useAxsClient: Boolean,
) : BaseViewModel() {
    /**
     * Delegating to the primary constructor runs the property initializers first, so url already
     * exists when this body sets it.
     */
    constructor(url: String, title: String, useAxsClient: Boolean, appRedirectUrl: String? = null) : this(title, useAxsClient){
        this.url.setValue(url, false)
        this.appRedirectUrl  = appRedirectUrl
    }

    constructor(url: String, title: String, useAxsClient: Boolean, ignoreBrowserUrls: List<String>) : this(title, useAxsClient){
        this.url.setValue(url, false)
        this.ignoreBrowserUrls = ignoreBrowserUrls
    }

    constructor(title: String, useAxsClient: Boolean, urlProvider: () -> String?) : this(title, useAxsClient) {
        this.urlProvider = urlProvider
        reload()
    }

    private var urlProvider: (() -> String?)? = null
    val url = LoadableLiveData<String?>(null)
    var appRedirectUrl: String? = null
        private set
    var ignoreBrowserUrls = emptyList<String>()
        private set

    fun reload() {
        // With a fixed-URL constructor urlProvider is null, so the block yields null.
        url.load(scope) { urlProvider?.invoke() }
    }
}
