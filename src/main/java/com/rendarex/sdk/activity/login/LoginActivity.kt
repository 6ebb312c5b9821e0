/*
 * Runs the sign-in screen, which offers Google, Facebook, SSO and concert-live login and returns
 * the result to its caller. The injected presenter decides which screens to show and calls back
 * through the view methods, which swap fragments inside R.id.container. The fragments report user
 * choices and completion back through the listener methods, and each success path ends in
 * finishWithResult. Google sign-in goes out through startActivityForResult and comes back in
 * onActivityResult. The presenter must be attached in onCreate after injection and is released in
 * onDestroy.
 */
package com.rendarex.sdk.activity.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.rendarex.common.base.BaseActivity
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.common.utils.KeyboardUtils
import com.rendarex.data.helper.Preferences
import com.rendarex.data.manager.payment.PaymentManager
import com.rendarex.data.shared.RemoteConfig
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.sso.SSORedirectionType
import com.rendarex.sdk.activity.sso.SsoRedirectionUtil
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.sso.SsoLoginFragment
import com.rendarex.sdk.fragment.login.EmailVerificationFragment
import com.rendarex.sdk.fragment.login.LoginFragment
import com.rendarex.sdk.fragment.login.LoginFragmentListener
import com.rendarex.sdk.fragment.login.MarketingPreferenceFragment
import com.rendarex.sdk.fragment.loginClive.CliveLoginFragment
import com.rendarex.sdk.fragment.loginClive.CliveLoginListener
import javax.inject.Inject

class LoginActivity : BaseActivity(), GoogleApiClient.OnConnectionFailedListener,
        LoginView, LoginFragmentListener,
        MarketingPreferenceFragment.Listener,
        EmailVerificationFragment.Listener,
        CliveLoginListener {

    @Inject
    lateinit var presenter: LoginPresenter

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var paymentManager: PaymentManager

    /**
     * Set only by showLoginFragment, so hideLoading and onActivityResult do nothing to it until
     * that screen has been shown.
     */
    private var loginFragment: LoginFragment? = null
    private var googleApiClient: GoogleApiClient? = null

    /**
     * Read from the "before_payment" extra in onCreate and passed to LoginFragment.
     */
    private var beforePayment: Boolean = false
    /**
     * Checked in finish(): null or any value other than "sso" and "ssov2" triggers the
     * main-content redirect.
     */
    private var loginType: String? = null

    private fun logLoginEvent(loginType: String) {
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.LOGIN.type, Bundle().apply {
            // The value is lowercased only for the event; the branches in onLoginSelected compare
            // exact strings, so "Google" would be logged as "google" but start no login.
            putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.SIGNUP_METHOD.type, loginType.toLowerCase())
        })
    }

    override fun setLoginType(type: String?) {
        loginType = type
    }

    override fun onLoginSelected(loginType: String, facebookToken: AccessToken?) {
        logLoginEvent(loginType)
        this.loginType = loginType
        // A type with no branch, or "facebook" with a null token, is logged and stored but starts
        // nothing.
        when (loginType) {
            "google" -> {
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                // the result comes back in onActivityResult under this request code
                startActivityForResult(signInIntent, 12345)
            }
            "facebook" -> {
                facebookToken?.let { presenter.loginFacebook(it) }
            }
            "concert_live" -> {
                // The 200 ms fade is delayed by 200 ms, so it starts when the login fragment's 200
                // ms exit fade would end.
                val loginFragment = applyEnterTransition(CliveLoginFragment.newInstance())
                supportFragmentManager.beginTransaction()
                        .replace(R.id.container, loginFragment, "CLIVE_LOGIN")
                        .addToBackStack(null as String?)
                        .commit()
            }
            "sso" -> presenter.loginSso()
            "ssov2" -> presenter.loginSsoV2()
        }
    }

    override fun onLoginOptions(loginCliveOnly: Boolean, ssoV2Enabled: Boolean) {
        presenter.setupLogin(loginCliveOnly, ssoV2Enabled, true)
    }

    override fun showLoginFragment() {
        val endTransition = androidx.transition.Fade().apply {
            setDuration(200)
        }
        // Added rather than replaced and not put on the back stack, so it is the base screen that
        // back presses return to.
        loginFragment = LoginFragment.newInstance(beforePayment)
        loginFragment?.let {
            it.exitTransition = endTransition
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.container, it, "LOGIN_FRAGMENT")
                    .commit()
        }
    }

    override fun showSocialRegistration() {
        val endTransition = androidx.transition.Fade().apply {
            setDuration(200)
            setStartDelay(200)
        }
        // Placed on the back stack, so onBackPressed pops it instead of cancelling the whole
        // activity.
        val frag = MarketingPreferenceFragment.newInstance("login_social").also {
            it.enterTransition = endTransition
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, frag, "REGISTER_SOCIAL")
                .addToBackStack(null as String?)
                .commit()
    }

    override fun showSsoLogin(page: String) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, SsoLoginFragment.newInstance(page, true), "SSO_LOGIN")
                .addToBackStack(null as String?)
                .commit()
    }

    override fun showMessage(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    override fun showCliveLogin() {
        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, CliveLoginFragment.newInstance())
                .commit()
    }

    override fun hideLoading() {
        loginFragment?.setLoading(false)
    }

    override fun finish() {
        super.finish()

        // SSO logins skip the main-content redirect; every other login, including a null type,
        // gets it.
        if (loginType != "sso" && loginType != "ssov2") {
            SsoRedirectionUtil.redirect(SSORedirectionType.MAIN_CONTENT)
        }
        // Runs on every finish, including cancel through back, not only after a successful login.
        paymentManager.updatePaymentSources()
    }

    override fun showTryAgainError() {
        Toast.makeText(applicationContext, resources.getString(R.string.error_please_try_again), Toast.LENGTH_LONG).show()
    }

    override fun showEmailRequiredFacebookError() {
        Toast.makeText(applicationContext, resources.getString(R.string.email_required_facebook), Toast.LENGTH_LONG).show()
    }

    override fun finishWithResult() {
        with(Intent()) {
            // Event extras are copied only when the launching intent carries a non-zero eventId,
            // such as one built by createEventIntent; a payment-login intent has no eventId, so
            // the result is empty.
            if (intent.getIntExtra("eventId", 0) != 0) {
                putExtra("eventId", intent.getIntExtra("eventId", 0))
                putExtra("eventTime", intent.getLongExtra("eventTime", 0))
                putExtra("eventTitle", intent.getStringExtra("eventTitle"))
            }

            // Inside this block "this" is the new result Intent, while intent and finish() resolve
            // to the activity.
            setResult(Activity.RESULT_OK, this)
            firebaseAnalytics.setUserId(preferences.userId)
            finish()
        }
    }

    override fun showPostCliveOrFinish() {
        // Depending on remote config, the email verification step either comes next or the
        // activity finishes at once.
        if (remoteConfig.isEmailVerificationEnabled()) {
            val endTransition = androidx.transition.Fade().apply {
                setDuration(200)
                setStartDelay(200)
            }
            val frag = EmailVerificationFragment.newInstance().also {
                it.enterTransition = endTransition
            }
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, frag, "POST_CLIVE")
                    .addToBackStack(null as String?)
                    .commit()
        } else {
            finishWithResult()
        }
    }

    override fun onSocialRegistrationComplete() {
        finishWithResult()
    }

    override fun onCliveLoginComplete() {
        finishWithResult()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Facebook's login is started for the options, which take its result.
        loginFragment?.onActivityResult(requestCode, resultCode, data)
        // The presenter handles the Google result whatever the result code; a cancel also clears
        // the login fragment's loading state.
        if (requestCode == 12345) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            presenter.handleGoogleResult(result)
            if (resultCode == Activity.RESULT_CANCELED) {
                loginFragment?.setLoading(false)
            }
        }
    }

    fun popBackStackAndHideKeyboard() {
        // Pops the back stack only when a fragment tagged CLIVE_LOGIN is present; otherwise it
        // only hides the keyboard.
        if (supportFragmentManager.findFragmentByTag("CLIVE_LOGIN") != null) {
            supportFragmentManager.popBackStack()
        }
        KeyboardUtils.hideKeyboard(this, currentFocus)
    }

    override fun onBackPressed() {

        val postCliveFragment = supportFragmentManager.findFragmentByTag("CLIVE_LOGIN")
        val registerFragment = supportFragmentManager.findFragmentByTag("REGISTER_SOCIAL")
        val emailVerificationFragment = supportFragmentManager.findFragmentByTag("POST_CLIVE")

        // If any of the three stacked screens is visible, back leaves the activity open and pops a
        // screen instead.
        if (postCliveFragment?.isVisible == true || registerFragment?.isVisible == true || emailVerificationFragment?.isVisible == true) {
            popBackStackAndHideKeyboard()
        } else {
            val resultIntent = Intent()
            // Reports a cancel to the caller with an empty Intent before the default back handling
            // closes the activity.
            setResult(Activity.RESULT_CANCELED, resultIntent)
            super.onBackPressed()
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        // Reached through enableAutoManage when the Google API client cannot connect.
        Toast.makeText(applicationContext, connectionResult.errorMessage, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_page)
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsFrag.APP_INITIAL_LOGIN_VIEW.type, null)
        beforePayment = intent.getBooleanExtra("before_payment", false)
        // Injection must come before any use of presenter, remoteConfig, preferences or
        // paymentManager below.
        RendaRex.getComponent().inject(this)

        presenter.attachView(this)
        presenter.start()

        // Runs only on first creation, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            val ssoV2Url = preferences.ssoV2Url
            presenter.restoreLogin(remoteConfig.isLoginCliveOnly(), ssoV2Url)
        }

        presenter.load()

        // Looks the client ID up by name at runtime; if no such string resource exists, the id is
        // 0 and getString throws.
        val gsoId = resources.getIdentifier("default_web_client_id", "string", packageName)

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(gsoId))
                .requestEmail()
                .build()

        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // failures to onConnectionFailed.
        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.release()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                // The toolbar's home button goes through the same back handling, so stacked
                // screens are popped first.
                android.R.id.home -> {
                    onBackPressed()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }


    companion object {

        /**
         * Gives the fragment a 200 ms fade that starts after a 200 ms delay.
         */
        private fun applyEnterTransition(fragment: Fragment): Fragment {
            val transition = androidx.transition.Fade().apply {
                setDuration(200)
                setStartDelay(200)
            }
            fragment.enterTransition = transition
            return fragment
        }

        /**
         * The event extras set here are copied into the result by finishWithResult when eventId is
         * non-zero.
         */
        fun createEventIntent(context: Context, eventId: Int, eventTitle: String, eventTime: Long): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra("login_request", true)
                putExtra("eventId", eventId)
                putExtra("eventTime", eventTime)
                putExtra("eventTitle", eventTitle)
            }
        }

        /**
         * Carries no event extras, so a login started this way returns an empty result Intent.
         */
        fun createPaymentLoginIntent(context: Context?, beforePayment: Boolean): Intent {
            return Intent(context, LoginActivity::class.java).apply {
                putExtra("login_request", true)
                putExtra("before_payment", beforePayment)
            }
        }
    }
}
