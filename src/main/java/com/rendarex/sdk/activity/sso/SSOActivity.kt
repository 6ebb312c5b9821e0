/*
 * Runs single sign-on in a web view and hands the results to SSOPresenter, which is attached in
 * onCreate and detached in onDestroy. The SSO_METHOD extra chooses the path: "redirect" loads the
 * API's SSO redirect page with JavaScript enabled, and "authorization" passes the code to the
 * presenter. The web view client sends authorization-code URLs and non-network URLs out to the
 * system, then closes this screen. The presenter calls back through the SSOView methods to show
 * marketing preferences, report a failure, or finish toward the target stored in SSORedirection.
 * finish() resets that target to MAIN_CONTENT unless a URL was handed off.
 */
package com.rendarex.sdk.activity.sso

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.transition.Fade
import com.rendarex.common.base.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.common.helper.KeyboardHelper
import com.rendarex.data.manager.payment.PaymentManager
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.basketV3.BasketV3Activity
import com.rendarex.sdk.activity.purchase.v3.OrdersV3Activity
import com.rendarex.sdk.activity.tickets.TicketActivity
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.login.MarketingPreferenceFragment
import javax.inject.Inject

class SSOActivity : BaseActivity2(), SSOView, MarketingPreferenceFragment.Listener2 {

    @Inject
    lateinit var presenter: SSOPresenter
    @Inject
    internal lateinit var paymentManager: PaymentManager

    /**
     * Cleared whenever a URL is handed to another app, so that finish() keeps the current
     * SSORedirection type instead of resetting it to MAIN_CONTENT.
     */
    private var shouldRedirectToMain = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RendaRex.getComponent().inject(this)

        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.SSO_LOGIN.type, null)

        setContentView(R.layout.activity_sso)
        presenter.attachView(this)

        findViewById<WebView>(R.id.sso_web_view).webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The authorization code URL is handed back to the system to be opened outside the web view
                if (url?.contains("authorizationcode/") == true) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    this@SSOActivity.startActivity(intent)
                    // Must be set before finish(), because the overridden finish() reads this
                    // flag.
                    shouldRedirectToMain = false
                    finish()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // http and https URLs stay in the web view (returning false lets it load them);
                // any other scheme goes to an external handler and this activity closes.
                if (URLUtil.isNetworkUrl(request.url.toString())) {
                    return false
                }
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
                this@SSOActivity.startActivity(intent)
                shouldRedirectToMain = false
                finish()
                return true
            }
        }

        val method = intent.getStringExtra("SSO_METHOD")
        if (method != null) {
            // Both checks use contains, not equality, so a method string holding both words runs
            // both branches.
            if (method.contains("redirect")) {
                val webSettings = findViewById<WebView>(R.id.sso_web_view).settings
                webSettings.javaScriptEnabled = true
                var url = getString(R.string.rendarex_api_v3_url) + "/v3/users/sso/redirect?"
                if (intent.hasExtra("QUERY_ENCODED")) {
                    // The extra is appended directly after "?", so it must already be an encoded
                    // query string; without it the URL simply ends in "?".
                    url += intent.getStringExtra("QUERY_ENCODED")
                }
                findViewById<WebView>(R.id.sso_web_view).loadUrl(url)
            }
            if (method.contains("authorization")) {
                // For example, "authorizationcode/abc123" becomes authorize("abc123").
                presenter.authorize(method.replace("authorizationcode/", ""))
            }
        }
    }

    override fun updateLoginState(loggedIn: Boolean, redirectToMain: Boolean) {
        presenter.updateLoginState(loggedIn, redirectToMain)
    }

    override fun showMarketingPreferences() {
        val transition = Fade()
        transition.setDuration(200)
        transition.setStartDelay(200)
        // The fragment goes on the back stack, but onBackPressed ignores Back while this tagged
        // fragment is present.
        val prefFrag = MarketingPreferenceFragment.newInstance(MARKETING_PREFERENCE_SOURCE)
        prefFrag.enterTransition = transition
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, prefFrag, MARKETING_FRAGMENT_TAG)
                .addToBackStack(null)
                .commit()
    }

    override fun finishWithRedirection() {
        // MAIN_CONTENT returns RESULT_OK to the caller, and the other listed types start their
        // screen first. Any other type returns early and leaves this activity open.
        when (SSORedirection.redirectionType) {
            SSORedirectionType.MAIN_CONTENT -> setResult(Activity.RESULT_OK, Intent())
            SSORedirectionType.BASKET_CHECKOUT -> {
                val intent = BasketV3Activity.createIntent(this, true)
                startActivity(intent)
            }
            SSORedirectionType.WALLET_ORDERS_V3 -> {
                val intent = Intent(this, OrdersV3Activity::class.java)
                startActivity(intent)
            }
            SSORedirectionType.WALLET_TICKETS -> {
                val intent = Intent(this, TicketActivity::class.java)
                startActivity(intent)
            }
            else -> return
        }
        finish()
    }

    override fun showLoginFailure() {
        findViewById<TextView>(R.id.sso_login_text).text = getString(R.string.login_sso_failed)
        findViewById<ProgressBar>(R.id.sso_progress_bar).visibility = View.GONE

        // The failure text stays on screen for ANIMATION_SPEED (2000 ms) before the activity
        // closes itself.
        Handler(Looper.getMainLooper()).postDelayed({ finish() }, ANIMATION_SPEED)
    }

    /**
     * Every exit path (back, failure, redirection, URL hand-off) comes through here, so payment
     * sources are refreshed on each close.
     */
    override fun finish() {
        super.finish()
        paymentManager.updatePaymentSources()
        if (shouldRedirectToMain) {
            SSORedirection.redirectionType = SSORedirectionType.MAIN_CONTENT
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onBackPressed() {
        KeyboardHelper.hideKeyboard(this, currentFocus)
        // Back does nothing while the marketing fragment is shown, because super is never called
        // and the back stack is not popped here.
        if (supportFragmentManager.findFragmentByTag(MARKETING_FRAGMENT_TAG) == null) {
            finish()
        }
    }

    companion object {

        private const val MARKETING_FRAGMENT_TAG = "marketing-pref-frag"
        private const val MARKETING_PREFERENCE_SOURCE = "login_sso"
        /**
         * Delay in milliseconds before finishing after a login failure.
         */
        private const val ANIMATION_SPEED = 2000L
    }
}
