/*
 * Backs an account-info screen by exposing the stored user profile, a Facebook connection state
 * and a zip code form field, and sending changes through the user repository. Connecting,
 * disconnecting and saving each run on the view model's scope. A successful result is posted to
 * userAccount, and the observer in init then recomputes fbState from it. save writes the new
 * postal code into the profile before the request and puts the old location back if the save
 * fails.
 */
package com.belrelia.sdk.ui.content.account.info

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.models.Location
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.getUI
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.base.utils.observeLoaded
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountInfoViewModel(private val userRepository: UserRepository = AXSSDK.getUser()) : BaseViewModel() {

    enum class FBState {
        Connected, Disconnected, Processing
    }

    val fbState = AppLiveData(FBState.Disconnected)

    val saveState = LoadableLiveData(false)

    /**
     * getProfile() must return a profile when this view model is built, or the !! throws.
     */
    val userAccount: AppLiveData<UserPreference> = AppLiveData(userRepository.getProfile()!!)

    val inputForm = InputForm()

    /**
     * The field starts from the profile's postal code, or an empty string when there is no
     * location.
     */
    val zipCode = inputForm.register(userAccount.value!!.location?.postalCode ?: "")


    fun connectFacebook(userId: String) {
        fbState.value = FBState.Processing
        scope.launch {
            // On failure the state falls back to Disconnected; on success it stays Processing
            // until the userAccount observer sets it from the returned profile.
            userRepository.connectFacebook(userId).data?.let { userAccount.postValue(it) } ?: fbState.postValue(FBState.Disconnected)
        }
    }

    fun disconnectFacebook() {
        fbState.value = FBState.Processing
        scope.launch {
            userRepository.disconnectFacebook().data?.let { userAccount.postValue(it) } ?: fbState.postValue(FBState.Connected)
        }
    }

    fun logout() {
        userRepository.signOut()
    }

    fun save() {

        //validate
        inputForm.validate()
        if (inputForm.isValid()) {
            inputForm.cache()

            val prefs = userRepository.getProfile()!!
            val originalLocation = prefs.location
            val originalPostal = originalLocation?.postalCode
            // A missing location is created first so the postal code can be written; the failure
            // branch below undoes both changes.
            prefs.location = prefs.location ?: Location()
            prefs.location!!.postalCode = zipCode.cachedValue

            saveState.load(scope) {
                val profile = userRepository.saveUserProfile(prefs).data
                if (profile != null) {
                    userAccount.postValue(profile)
                    true
                } else {
                    // restore the original location when saving failed
                    withContext(getUI()) {
                        originalLocation?.postalCode = originalPostal
                        prefs.location = originalLocation
                    }
                    false
                }
            }
        }
    }

    init {

        observe(userAccount, this) { res ->
            fbState.value = if (res?.social?.facebook?.id != null && res.social!!.facebook!!.active) {
                FBState.Connected
            } else
                FBState.Disconnected
        }

        observeLoaded(saveState, this) { success ->
            if (success) inputForm.save(true)
        }

    }

}
