package com.alriza.core.activity.splashScreen

import android.content.Intent
import android.os.Bundle
import com.alriza.core.activity.main.MainActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.rendarex.common.base.BaseActivity2
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.external.RendaRex
import uk.co.spurs.official.R

class   SplashScreenActivity : BaseActivity2(),
    SplashScreenView {

    private lateinit var presenter: SplashScreenPresenter
    private val preferences = Preferences(this)

    /**
     * Chooses the next screen once per creation, once the remote config is fetched: a stored OAuth
     * token goes to main, anything else goes to login.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The entry's first screen builds the SDK's graph, which every later screen injects from.
        RendaRex.modulesInit(this, getString(R.string.rendarex_app_id), getString(R.string.rendarex_api_key))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        presenter = SplashScreenPresenter(this, this)
        presenter.attachView(this)

        // The remote config that the next screens read (the tab bar, ...) is fetched and activated
        // first; without its server the values stay as they were.
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(this) {
            // A stored token means the user is already signed in
            if(preferences.oAuthToken != null){
                presenter.navigateToMain()
            }else{
                presenter.navigateToLogin(this)
            }
        }
    }

    override fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.fade_in, 0)
    }

    override fun onDestroy() {
        // Releases the presenter before the base teardown, while the activity is still valid.
        presenter.release()
        super.onDestroy()
    }

}
