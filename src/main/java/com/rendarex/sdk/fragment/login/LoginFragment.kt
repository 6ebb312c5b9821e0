package com.rendarex.sdk.fragment.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.rendarex.data.shared.RemoteConfig
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex

/**
 * The login options: one button per kind of login that remote config turns on (Clive is always
 * offered). A choice shows the loading state and goes to the screen's LoginFragmentListener.
 */
class LoginFragment : Fragment() {

    private var listener: LoginFragmentListener? = null
    private var progress: ProgressBar? = null
    private var buttons: List<Button> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener = activity as? LoginFragmentListener
        val remoteConfig: RemoteConfig = RendaRex.getComponent().remoteConfig()
        progress = view.findViewById(R.id.login_progress)
        val options = listOf(
            Triple(R.id.login_clive_button, "concert_live", true),
            Triple(R.id.login_facebook_button, "facebook", remoteConfig.isFacebookLoginEnabled()),
            Triple(R.id.login_google_button, "google", remoteConfig.isGoogleLoginEnabled()),
            Triple(R.id.login_sso_button, "sso", remoteConfig.isSsoLoginEnabled()),
            Triple(R.id.login_ssov2_button, "ssov2", remoteConfig.isSsoV2LoginEnabled()))
        buttons = options.map { (id, type, enabled) ->
            view.findViewById<Button>(id).apply {
                visibility = if (enabled) View.VISIBLE else View.GONE
                setOnClickListener {
                    setLoading(true)
                    listener?.onLoginSelected(type, if (type == "facebook") AccessToken.getCurrentAccessToken() else null)
                }
            }
        }
        listener?.onLoginOptions(remoteConfig.isLoginCliveOnly(), remoteConfig.isSsoV2LoginEnabled())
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
