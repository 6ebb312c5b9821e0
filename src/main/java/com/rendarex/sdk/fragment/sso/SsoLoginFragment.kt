/*
 * A WebView loads the page passed in the arguments and routes every navigation through handle. The
 * first url with a code query parameter is kept from loading, and the code goes to loginWithSSO on
 * an io thread. On success the host LoginView finishes or this fragment is popped; on error the
 * LoginView shows its retry message. The single subscription is kept in disposable and disposed
 * with the view.
 */
package com.rendarex.sdk.fragment.sso

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.login.LoginView
import com.rendarex.sdk.external.RendaRex
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The SSO provider's sign-in page. When the provider sends the browser back with an
 * authorisation code, the code is traded for the app's token and profile (LoginSSOInteractor),
 * and the login screen finishes (or only this page closes, when closeOnLogin is false).
 */
class SsoLoginFragment : Fragment() {

    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sso_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.sso_web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the url itself; false lets it navigate
            // as usual.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handle(request.url)
        }
        webView.loadUrl(requireArguments().getString(PAGE, ""))
    }

    /** A url carrying the "code" parameter ends the provider's part; any other loads as usual. */
    fun handle(uri: Uri): Boolean {
        // Example: a redirect to a url with ?state=x&code=abc sends abc to the login, while a url
        // without code returns false here and keeps browsing.
        val code = uri.getQueryParameter("code") ?: return false
        disposable = RendaRex.getComponent().loginSSOInteractor().loginWithSSO(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val loginView = activity as? LoginView
                // Finishing happens only when closeOnLogin is true and the activity is a
                // LoginView. In every other case, including a host that is not a LoginView, the
                // fragment pops the parent back stack.
                if (requireArguments().getBoolean(CLOSE_ON_LOGIN) && loginView != null) loginView.finishWithResult()
                else parentFragmentManager.popBackStack()
            }, {
                (activity as? LoginView)?.showTryAgainError()
            })
        return true
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val PAGE = "page"
        private const val CLOSE_ON_LOGIN = "close_on_login"

        fun newInstance(page: String, closeOnLogin: Boolean) = SsoLoginFragment().apply {
            arguments = Bundle().apply {
                putString(PAGE, page)
                putBoolean(CLOSE_ON_LOGIN, closeOnLogin)
            }
        }
    }
}
