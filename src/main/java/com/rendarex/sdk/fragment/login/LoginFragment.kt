/*
 * Shows one button per login option, each hidden unless remote config turns it on, and sends the
 * chosen login type to the hosting activity, which must implement LoginFragmentListener. A tap
 * shows the progress bar and disables every button until setLoading(false) is called. Facebook
 * goes through LoginManager first, and its result reaches the callback only through
 * onActivityResult.
 */
package com.rendarex.sdk.fragment.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.rendarex.data.shared.RemoteConfig
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex

/**
 * The login options: one button per kind of login that remote config turns on (Clive is always
 * offered). A choice shows the loading state and goes to the screen's LoginFragmentListener;
 * Facebook's goes there once Facebook's login has given its token.
 */
class LoginFragment : Fragment() {

    private var listener: LoginFragmentListener? = null
    private var progress: ProgressBar? = null
    private var buttons: List<Button> = emptyList()
    private val callbackManager = CallbackManager.Factory.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener = activity as? LoginFragmentListener
        val remoteConfig: RemoteConfig = RendaRex.getComponent().remoteConfig()
        progress = view.findViewById(R.id.login_progress)
        // Each option pairs a button id with the login type string passed to onLoginSelected and
        // with whether the button is shown; Clive's flag is always true.
        val options = listOf(
            Triple(R.id.login_clive_button, "concert_live", true),
            Triple(R.id.login_facebook_button, "facebook", remoteConfig.isFacebookLoginEnabled()),
            Triple(R.id.login_google_button, "google", remoteConfig.isGoogleLoginEnabled()),
            Triple(R.id.login_sso_button, "sso", remoteConfig.isSsoLoginEnabled()),
            Triple(R.id.login_ssov2_button, "ssov2", remoteConfig.isSsoV2LoginEnabled()))
        // All buttons are kept, hidden ones included, so setLoading can disable them all at once.
        buttons = options.map { (id, type, enabled) ->
            view.findViewById<Button>(id).apply {
                visibility = if (enabled) View.VISIBLE else View.GONE
                setOnClickListener {
                    setLoading(true)
                    // Other types go straight to the listener with no token; Facebook's goes only
                    // after Facebook's own login succeeds.
                    if (type == "facebook") logInWithFacebook() else listener?.onLoginSelected(type, null)
                }
            }
        }
        // Tells the host whether only Clive login applies and whether SSO v2 is on.
        listener?.onLoginOptions(remoteConfig.isLoginCliveOnly(), remoteConfig.isSsoV2LoginEnabled())
    }

    /** Facebook's login, started for the screen, which hands its result on to onActivityResult. */
    private fun logInWithFacebook() {
        val loginManager = LoginManager.getInstance()
        // On success the loading state is left on while the host goes on with the token. Cancel
        // and error turn it off so the user can try another option.
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                listener?.onLoginSelected("facebook", result.accessToken)
            }

            override fun onCancel() = setLoading(false)

            override fun onError(error: FacebookException) = setLoading(false)
        })
        loginManager.logInWithReadPermissions(requireActivity(), listOf("email"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forward the Facebook callback never runs and the buttons stay disabled.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    fun setLoading(loading: Boolean) {
        progress?.visibility = if (loading) View.VISIBLE else View.GONE
        buttons.forEach { it.isEnabled = !loading }
    }

    companion object {
        private const val BEFORE_PAYMENT = "before_payment"

        fun newInstance(beforePayment: Boolean) = LoginFragment().apply {
            arguments = Bundle().apply { putBoolean(BEFORE_PAYMENT, beforePayment) }
        }
    }
}
