/*
 * Backs an account screen with the sign-in state, the profile and linked users, an optional sales
 * balance and a pending notification. Construction runs reload, and each later change of authState
 * to true runs it again. invalidateAuthState is the step that copies the repository's sign-in
 * status into authState. reload publishes the profile first and adds the balance once it arrives;
 * reloadBalance keeps the loaded profile and fetches only the balance again.
 */
package com.belrelia.sdk.ui.content.account

import android.graphics.Bitmap
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.base.utils.ext.getRegion
import com.belrelia.sdk.ui.base.utils.UI
import com.belrelia.sdk.ui.base.utils.observe
import com.belrelia.sdk.ui.data.getUiPreferences
import com.belrelia.sdk.ui.data.repositories.UiPreferencesRepository
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class MyAccountViewModel(
    private val userRepository: UserRepository = AXSSDK.getUser(),
    uiPreferences: UiPreferencesRepository = getUiPreferences(Services),
    private val localesRepository: LocalesRepository = AXSSDK.getLocales()
) : BaseViewModel() {

    val data = LoadableLiveData<Data>(null)
    /**
     * Seeded once from the repository; it only changes through invalidateAuthState.
     */
    val authState = AppLiveData(userRepository.isAuthorized())
    val notificationData = AppLiveData<Account.Notification?>(null)
    val isSpecialThemeCustomized = uiPreferences.isSpecialThemeCustomized
    /**
     * Worked out once at construction, so a later region change or theme customization is not
     * picked up here.
     */
    val isCustomizationSupported = localesRepository.getRegion().isThemeCustomizationSupported && !isSpecialThemeCustomized

    init {
        reload()
        // Only a change to true reloads; signing out does not clear data from here.
        authState.observe(this) { authorized ->
            if (authorized == true) {
                reload()
            }
        }
    }

    fun invalidateAuthState() {
        // Writing only on a real change stops an unchanged status from reaching the observer and
        // starting a second reload.
        if (authState.getValue() != userRepository.isAuthorized()) {
            authState.setValue(userRepository.isAuthorized())
        }
    }

    fun clearNotification() {
        notificationData.setValue(null)
    }

    fun notify(notification: Account.Notification) {
        notificationData.postValue(notification)
    }

    fun getHelpUrl(): String {
        return localesRepository.getRegion().helpUrl
    }

    fun getFSUsers(): List<User> {
        // A null list becomes empty, so callers can test size without null checks.
        return userRepository.linkedFlashUsers ?: ArrayList()
    }

    fun getAllowedFSUsers(): List<User> {
        // Keeps only users whose region is in ALLOWED_REGIONS; reload uses the unfiltered
        // getFSUsers instead.
        return userRepository.linkedFlashUsers
            ?.filter { ALLOWED_REGIONS.contains(it.getRegion()) }
            ?: ArrayList()
    }

    /**
     * Only the first user is queried, so for [A, B] only A's balance is fetched; it returns null
     * for an empty list or when the bank result has no data.
     */
    private suspend fun getBalance(users: List<User>): Account.SalesBalance? {
        return coroutineScope {
            users.firstOrNull()?.let { user ->
                userRepository.getBank().getAccountBalance(user).data
                    ?.let { Account.SalesBalance(user, it) }
            }
        }
    }

    fun reload() {
        // Clearing first keeps observers from showing the previous user's data while the load
        // runs.
        data.setValue(null)
        data.load(getScope()) {
            if (userRepository.isAuthorized().not()) {
                Data(false, null)
            } else {
                val user = userRepository.profile!!
                val bitmap = userRepository.getProfileImage()

                val users = getFSUsers()
                // The balance is only loaded when there is at most one linked account
                if (users.size > 1) {
                    Data(true, UserData(user, bitmap, users, null))
                } else {
                    // Publishes the profile with no balance so it shows before the balance request
                    // finishes.
                    update(Data(true, UserData(user, bitmap, users, null)))

                    val balance = getBalance(users)
                    // An empty list also gives a null balance, but that is expected, so the error
                    // is raised only when a user was queried.
                    if (users.isNotEmpty() && balance == null) {
                        launch(UI) {
                            notify(Account.Notification.LoadBalancesError)
                        }
                    }

                    Data(true, UserData(user, bitmap, users, balance))
                }
            }
        }
    }

    fun reloadBalance() {
        // Nothing to refresh when no data is loaded yet or the user is signed out.
        if (data.getData()?.userData == null) {
            return
        }

        val userData = data.getData()?.userData!!
        // Same single-user condition as reload's balance path, except that an empty list is
        // skipped here.
        if (userData.linkedUsers.size != 1) {
            return
        }

        data.load(getScope()) {
            val balance = getBalance(userData.linkedUsers)
            if (balance == null) {
                launch(UI) {
                    notify(Account.Notification.LoadBalancesError)
                }
            }

            // Copies the name, email and image from the current data and replaces only the
            // balance.
            Data(true, UserData(userData, userData.linkedUsers, balance))
        }
    }

    data class Data(
        val authorized: Boolean,
        val userData: UserData?
    )

    /**
     * Adds linked users and the balance to the general user info; the two shorter constructors
     * both pass on to the last one.
     */
    class UserData : Account.GeneralUserInfo {
        val linkedUsers: List<User>
        val balance: Account.SalesBalance?

        constructor(user: UserPreference, bitmap: Bitmap?, linkedUsers: List<User>, balance: Account.SalesBalance?) :
            this(user.firstName, user.lastName, user.email, bitmap, linkedUsers, balance)

        constructor(user: UserData, linkedUsers: List<User>, balance: Account.SalesBalance?) :
            this(user.firstName, user.lastName, user.email, user.image, linkedUsers, balance)

        constructor(firstName: String, lastName: String, email: String, image: Bitmap?, linkedUsers: List<User>, balance: Account.SalesBalance?) :
            super(firstName, lastName, email, image) {
            this.linkedUsers = linkedUsers
            this.balance = balance
        }
    }

    companion object {
        private val ALLOWED_REGIONS = listOf(LocalesRepository.RegionData.US, LocalesRepository.RegionData.UK)
    }
}
