/*
 * Runs an OAuth-style sign-in in a full-screen WebView dialog. It loads getInitialUrl() and checks
 * each navigation. When a URL starts with getRedirectUrl(), it blocks that load and passes the URI
 * to proceedRedirectUrl in a coroutine. It then hands the result to the listener and dismisses
 * itself on the UI context. Subclasses supply both URLs and the redirect parsing, and a listener
 * is stored only when the dialog is shown through show(manager, listener).
 */
package com.belrelia.sdk.ui.template.social

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belrelia.sdk.core.utils.LogUtils
import com.belrelia.sdk.ui.base.utils.LifecycleCoroutineScope
import com.belrelia.sdk.ui.base.utils.UI
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class OAuthDialog<Data> : DialogFragment() {
    protected val scope by LifecycleCoroutineScope()
    abstract fun getInitialUrl(): String

    abstract fun getRedirectUrl(): String

    /** Where the provider sends the user back, as the dialogs read it. */
    @get:JvmName("redirectUrlValue")
    val redirectUrl: String get() = getRedirectUrl()
    /**
     * Null unless show(manager, listener) was used; a null listener still lets the redirect be
     * processed and the dialog dismissed, but nobody receives the data.
     */
    private var onAuthListener: ((OAuthDialog<Data>, Data) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme and drops its title bar.
        setStyle(STYLE_NO_TITLE, 0)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = true
            settings.blockNetworkImage = false
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                // Intercepts navigation to the redirect URL and finishes the authentication there
                private fun handleUri(uri: Uri): Boolean {
                    LogUtils.i("applesignin", "${uri.buildUpon().clearQuery().fragment(null).build()} - ${getRedirectUrl()}")
                    // A prefix match, so the redirect URL followed by a query such as ?code=x
                    // still matches; returning true keeps the WebView from loading the redirect
                    // page itself.
                    return if (uri.toString().startsWith(getRedirectUrl())) {
                        scope.launch {
                            val data = proceedRedirectUrl(uri)
                            // Switching to UI is needed because the listener and dismissal touch
                            // views, while proceedRedirectUrl may finish on another thread;
                            // dismissAllowingStateLoss still dismisses if the host state was
                            // already saved.
                            withContext(UI) {
                                onAuthListener?.invoke(this@OAuthDialog, data)
                                dismissAllowingStateLoss()
                            }
                        }
                        true
                    } else false
                }

                // On API 24 and up the WebView calls this request-based overload, and older
                // versions call the string one below; both end in handleUri, so the redirect check
                // is the same.
                @TargetApi(Build.VERSION_CODES.N)
                @Suppress("OverridingDeprecatedMember")
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    val uri = request.url
                    return handleUri(uri)
                }

                @Suppress("OverridingDeprecatedMember")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)
                    return handleUri(uri)
                }
            }
            // Loading starts as soon as the view is built, so getInitialUrl() must be ready by
            // onCreateView.
            loadUrl(getInitialUrl())
        }
    }

    override fun onResume() {
        super.onResume()
        // Done in onResume because the dialog window exists only by then; it stretches the window
        // to fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Called from scope.launch, so it may suspend, for example to exchange the redirect's
     * parameters; its return value is what the listener gets.
     */
    abstract suspend fun proceedRedirectUrl(uri: Uri): Data

    fun show(manager: FragmentManager, onAuthListener: (OAuthDialog<Data>, Data) -> Unit) {
        this.onAuthListener = onAuthListener
        show(manager, null)
    }
}
