/*
 * Runs the auth graph in sign-in mode. A LiveData it shares with the graph's model decides the
 * activity's result and closes it.
 */
package com.belrelia.sdk.ui.content.auth

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

/**
 * The SDK's sign-in screen as apps open it: the auth graph, started in sign-in mode. The result is
 * RESULT_OK once the user is signed in, else RESULT_CANCELED.
 */
class AXSSignInActivity : AXSIntegrationActivity(R.xml.axs_auth) {

    /**
     * Handed to the AuthViewModel made in getInitialViewModel. That model posts the outcome here.
     */
    private val authState = MutableLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        AXSSDK.init(this)
        super.onCreate(savedInstanceState)
        // Leaving before the flow posts anything, for example by back, reports a cancel.
        setResult(Activity.RESULT_CANCELED)
        // The auth graph publishes its state once, when the flow ends: the screen then closes with
        // the result.
        authState.observe(this) { signedIn ->
            setResult(if (signedIn == true) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            // A null or false value also finishes, with RESULT_CANCELED.
            finish()
        }
    }

    override fun getInitialViewModel(): ViewModel? =
        AuthViewModel(AuthViewModel.Mode.SignIn, authState)
}
