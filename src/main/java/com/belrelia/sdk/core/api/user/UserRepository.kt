/*
 * Keeps the signed-in user's state (profile, access token and linked flash-seat users) in the
 * cache manager and wraps the user API calls in AXSCall objects. Collaborators arrive as provider
 * lambdas that are invoked on each use; only auth, bank and tickets are resolved once, lazily.
 * Most remote calls first read the cached profile and, when it or its userId is missing, return an
 * unauthorized error request without calling the API. reloadUserProfile runs the main flow: it
 * loads preferences, builds member ids from their attributes, fetches the flash accounts, then
 * saveUserData stores the token, profile and linked users and picks a default linked user. signOut
 * clears the cache, the identity link and the cookies.
 */
package com.belrelia.sdk.core.api.user

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.belrelia.sdk.core.api.identity.IdentityRepository
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.user.auth.AuthRepository
import com.belrelia.sdk.core.api.user.bank.UserBankAccountRepository
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.cache.CacheManager
import com.belrelia.sdk.core.communications.model.CommunicationsInfo
import com.belrelia.sdk.core.entities.network.responses.AdditionalAttribute
import com.belrelia.sdk.core.entities.network.responses.FlashSeatsInfo
import com.belrelia.sdk.core.entities.plain.FlashSeatsMember
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AccessToken
import com.belrelia.sdk.core.models.Communication
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.models.flashseats.User
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.utils.covid.CovidManager
import kotlinx.coroutines.yield
import java.util.Locale

/**
 * No provider result is stored except in the three lazy properties, so profile, accessToken and
 * the linked lists are read from the cache manager on every access.
 */
class UserRepository(

  private val authRepositoryProvider: () -> AuthRepository,

  private val userBankAccountRepositoryProvider: () -> UserBankAccountRepository,

  private val identityRepositoryProvider: () -> IdentityRepository,

  private val ticketsRepositoryProvider: () -> TicketsRepository,

  private val localesRepositoryProvider: () -> LocalesRepository,

  internal val userApiProvider: () -> UserApi,

  private val cacheManagerProvider: () -> CacheManager,

  private val cookieManagerProvider: () -> CookieManager,

  private val covidSavingManagerProvider: () -> CovidManager

) {
    /**
     * Created on first access and kept; loadLinkedFlashUsers and reloadFSUsers call
     * authRepositoryProvider directly instead of using this value.
     */
    val auth by lazy { authRepositoryProvider.invoke() }

    val bank by lazy { userBankAccountRepositoryProvider.invoke() }

    @JvmName("bankRepository")
    fun getBank(): UserBankAccountRepository = bank

    val tickets by lazy { ticketsRepositoryProvider.invoke() }

    /**
     * Only these seven fields are copied into a fresh User; any other User field keeps its
     * default.
     */
    private fun FlashSeatsMember.asUser(): User = User().also {
        it.email = email
        it.mobileId = mobileId
        it.memberId = memberId
        it.token = token
        it.firstName = firstName
        it.lastName = lastName
        it.regionId = regionId
    }

    /**
     * A getter, so every access builds a new error object and no caller shares a mutated instance.
     */
    private val unauthorized: AXSAuthorizationApiError get() = AXSAuthorizationApiError().with {
        unauthorized = true
    }

    /**
     * Draws the user's initials in white, bold text at 35% of the side (179.2 px for the default
     * 512) on a new square ARGB_8888 bitmap, which starts fully transparent.
     */
    private fun getUserProfileImage(preference: UserPreference, size: Int = 512): Bitmap {
        val image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            textSize = size * 0.35f
            isFakeBoldText = true
        }

        // A blank name adds nothing, so "Ann" and "lee" give "AL", and two blank names give an
        // empty string and an empty bitmap.
        val text = ((if (preference.firstName.isBlank()) "" else preference.firstName[0].toString()) +
                (if (preference.lastName.isBlank()) "" else preference.lastName[0].toString())
                ).toUpperCase(Locale.getDefault())

        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)
        // The horizontal offset subtracts the glyph's left bearing and the baseline is (size +
        // height) / 2 - bottom, which puts the centre of the text bounds at size / 2; for size
        // 512, width 200 and left 10, x = 156 - 10 = 146.
        canvas.drawText(
            text,
            (size - textBounds.width()) / 2f - textBounds.left * 1.0f,
            (size + textBounds.height()) / 2f - textBounds.bottom * 1.0f,
            paint
        )

        return image
    }

    /**
     * When ids is null the whole cached linked list is replaced. Otherwise cached users with those
     * memberIds are swapped for the fetched ones and fetched members outside ids are dropped. For
     * example, cached [1, 2], ids [2] and fetched [2', 3] give [1, 2'].
     */
    private fun patchFSUsersData(
        profile: UserPreference,
        members: List<FlashSeatsMember>,
        ids: List<Long>? = null
    ) {
        if (ids == null) {
            cacheManagerProvider.invoke().linkedFlashUsers = ArrayList(members.map { it.asUser() })
        } else {
            // A missing cached list counts as empty, so the patch alone becomes the list.
            val current = cacheManagerProvider.invoke().linkedFlashUsers?.filter {
                !ids.contains(it.memberId)
            } ?: emptyList()
            val patch = members.filter { ids.contains(it.memberId) }.map { it.asUser() }
            cacheManagerProvider.invoke().linkedFlashUsers = arrayListOf<User>().also { list ->
                list.addAll(current)
                list.addAll(patch)
            }
        }
        // The default linked user is recomputed after every patch and becomes null when the list
        // is null or empty.
        cacheManagerProvider.invoke().linkedFlashUser = cacheManagerProvider.invoke().linkedFlashUsers?.selectSuitableFlashUser(
            profile.email,
            localesRepositoryProvider.invoke().region.regionId
        )
    }

    // Picks the first user matching the most of the given email and region
    private fun List<User>.selectSuitableFlashUser(email: String, regionId: String?): User? {
        // A user scores 0 to 2 (email match plus region match), and on a tie the earlier user is
        // kept; for [x with matching email, y with matching email and region], y wins.
        return reduceOrNull { a, b ->
            val scoreA = (if (a.email == email) 1 else 0) + (if (a.regionId == regionId) 1 else 0)
            val scoreB = (if (b.email == email) 1 else 0) + (if (b.regionId == regionId) 1 else 0)

            if (scoreB > scoreA) b else a
        }
    }

    private fun setProfile(preference: UserPreference?) {
        cacheManagerProvider.invoke().userProfile = preference
    }

    /**
     * The inner call is run with executeAsync and its data, error and code are copied into a new
     * request; with no userId the code is -1.
     */
    fun changeAlertsState(alerts: List<Communication>): AXSCall<List<Communication>, AXSAuthorizationApiError> = AXSCall {
        profile?.userId?.let { id ->
            val res = AXSCall { userApiProvider.invoke().changeAlertsState(id, alerts) }.executeAsync()
            AXSRequest(res.data, res.error, res.responseCode)
        } ?: AXSRequest(null, AXSAuthorizationApiError().apply { unauthorized = true }, -1)
    }

    fun changePassword(currentPassword: String, newPassword: String): AXSCall<Unit, AXSChangePasswordError> = AXSCall {
        profile?.userId?.let { id ->
            userApiProvider.invoke().changePassword(id, currentPassword, newPassword)
        } ?: AXSRequest(null, AXSChangePasswordError().apply { unauthorized = true }, -1)
    }

    /**
     * Sets an active social entry with the given id on the cached profile and keeps any other
     * social data. It then saves through saveUserProfile, which replaces the cached profile on
     * success; with no profile the code is 0.
     */
    fun connectFacebook(userId: String): AXSCall<UserPreference, AXSAuthorizationApiError> = AXSCall {
        profile?.let { profile ->
            profile.social = (profile.social ?: UserPreference.Social()).apply {
                facebook = UserPreference.Social.Facebook().apply {
                    id = userId
                    active = true
                }
            }

            toRequest(saveUserProfile(profile).execute())
        } ?: AXSRequest(null, unauthorized, 0)
    }

    /**
     * A profile without a social block is returned as it is, with code 0 and no save. If a social
     * block exists but has no entry, the safe call skips the assignment but the profile is still
     * saved.
     */
    fun disconnectFacebook(): AXSCall<UserPreference, AXSAuthorizationApiError> = AXSCall {
        profile?.let { profile ->
            if (profile.social == null) {
                AXSRequest(profile, null, 0)
            } else {
                profile.social?.facebook?.active = false
                toRequest(saveUserProfile(profile).execute())
            }
        } ?: AXSRequest(null, unauthorized, 0)
    }

    val accessToken: AccessToken?
        get() = cacheManagerProvider.invoke().accessToken

    fun getCommunications(): AXSCall<List<CommunicationsInfo>, AXSAuthorizationApiError> = AXSCall {
        profile?.userId?.let { id ->
            userApiProvider.invoke().getCommunications(id)
        } ?: AXSRequest(null, AXSAuthorizationApiError().apply { unauthorized = true }, -1)
    }

    fun getDefaultFlashUser(): User? {
        return cacheManagerProvider.invoke().linkedFlashUser
    }

    /**
     * Merges category 2 (mobile id) and 3 (token) attributes into one FlashSeatsInfo per memberId
     * and regionId pair and ignores other categories. A token seen first creates an entry with
     * mobileId -1 until its mobile id arrives. Keys, and category 2 values, must parse as Long or
     * toLong throws.
     */
    internal fun getFlashUsersIds(userPreference: UserPreference): ArrayList<FlashSeatsInfo> {
        return arrayListOf<FlashSeatsInfo>().also { flashUsers ->
            userPreference.additionalUserAttributes.forEach { attribute ->
                when (attribute.category) {
                    // Value holds the mobile id
                    2 -> {
                        val memberId = attribute.key.toLong()
                        val regionId = attribute.regionId
                        val reference = flashUsers.firstOrNull { it.memberId == memberId && it.regionId == regionId }
                        if (reference == null) {
                            flashUsers.add(FlashSeatsInfo(memberId, attribute.value.toLong(), attribute.regionId))
                        } else {
                            reference.mobileId = attribute.value.toLong()
                        }
                    }
                    // Value holds the token
                    3 -> {
                        val memberId = attribute.key.toLong()
                        val token = attribute.value
                        val regionId = attribute.regionId
                        val reference = flashUsers.firstOrNull { it.memberId == memberId && it.regionId == regionId }
                        if (reference == null) {
                            flashUsers.add(FlashSeatsInfo(memberId, -1L, attribute.regionId, token))
                        } else {
                            reference.token = token
                        }
                    }
                }
            }
        }
    }

    fun getLinkedFlashUsers(): List<User>? {
        return cacheManagerProvider.invoke().linkedFlashUsers
    }

    /** The same list as getLinkedFlashUsers(), in the property form that the screens read. */
    val linkedFlashUsers: List<User>?
        @JvmName("linkedFlashUsers") get() = getLinkedFlashUsers()

    val profile: UserPreference?
        get() = cacheManagerProvider.invoke().userProfile

    @JvmName("profileValue")
    fun getProfile(): UserPreference? = profile

    /**
     * Null when no profile is cached; otherwise a 512-pixel initials image.
     */
    fun getProfileImage(): Bitmap? {
        return profile?.let { getUserProfileImage(it) }
    }

    /**
     * Needs both a cached access token and a profile; if either is missing it returns unauthorized
     * with code 0 and makes no API call.
     */
    fun getRecentTransferredContactList(memberId: Long, region: LocalesRepository.RegionData): AXSCall<List<AXSRecentContact>, AXSAuthorizationApiError> =
        AXSCall {
            val token = accessToken?.accessToken
            if (token == null || profile == null) {
                AXSRequest(null, AXSAuthorizationApiError().with { unauthorized = true }, 0)
            } else {
                userApiProvider().getRecentTransferredContactList(profile!!.email, token, memberId, region)
            }
        }

    /**
     * The same two conditions that getRecentTransferredContactList checks.
     */
    fun isAuthorized(): Boolean {
        return accessToken?.accessToken != null && profile != null
    }

    /**
     * A region without flash support always counts as verified. Otherwise a linked user in the
     * current region is required, and a null list gives false.
     */
    fun isFlashAccountVerified(): Boolean {
        return if (!localesRepositoryProvider.invoke().region.isFlashSupported) {
            true
        } else {
            getLinkedFlashUsers()?.any { it.regionId == localesRepositoryProvider.invoke().regionId } ?: false
        }
    }

    /**
     * The same request list goes to the accounts call and to getMembers, and the call's error and
     * code are passed on even when data is present.
     */
    internal fun loadLinkedFlashUsers(userPreference: UserPreference): AXSCall<List<FlashSeatsMember>, AXSAuthorizationApiError> = AXSCall {
        val request = getFlashUsersIds(userPreference)

        authRepositoryProvider().getFlashAccounts(request).execute().let {
            val response = it.data
            if (response == null) {
                AXSRequest(null, it.error, it.responseCode)
            } else {
                AXSRequest(response.getMembers(request), it.error, it.responseCode)
            }
        }
    }

    /**
     * A null token is passed straight to the API.
     */
    internal fun loadUserProfile(accessToken: String?): AXSCall<UserPreference, AXSAuthorizationApiError> = AXSCall {
        userApiProvider().getUserPreferences(accessToken)
    }

    /**
     * Null ids reload every linked member; a list limits both the request and the cache patch to
     * those memberIds. Success returns Unit with code 0.
     */
    fun reloadFSUsers(ids: List<Long>?): AXSCall<Unit, AXSAuthorizationApiError> = AXSCall {
        profile?.let { profile ->
            val request = getFlashUsersIds(profile).filterTo(ArrayList()) { null == ids || ids.contains(it.memberId) }
            authRepositoryProvider().getFlashAccounts(request).execute().let {
                val response = it.data
                if (response == null) {
                    AXSRequest(null, it.error, it.responseCode)
                } else {
                    patchFSUsersData(profile, response.getMembers(request), ids)
                    AXSRequest(Unit, null, 0)
                }
            }
        } ?: AXSRequest(null, unauthorized, 0)
    }

    /**
     * Profile data alone is returned when no access token is cached or the load fails, and the
     * linked users are left as they were. A failed flash-account load returns that error and saves
     * nothing.
     */
    fun reloadUserProfile(): AXSCall<UserPreference, AXSAuthorizationApiError> = AXSCall {
        val result = loadUserProfile(null).execute()

        if (accessToken == null || result.data == null) {
            toRequest(result)
        } else {
            loadLinkedFlashUsers(result.data!!).execute().let { flashUsers ->
                val response = flashUsers.data
                if (response == null) {
                    AXSRequest(null, flashUsers.error, flashUsers.responseCode)
                } else {
                    // Lets a cancelled coroutine stop here before any cache write.
                    yield()
                    // The cached token is written again together with the new profile and linked
                    // users.
                    saveUserData(result.data!!, response, accessToken!!)
                    toRequest(result)
                }
            }
        }
    }

    /**
     * The timestamp is stored as the attribute's string value, and a missing profile gives code
     * -1.
     */
    fun saveCovidAgreement(key: String, regionId: String, timestamp: Long): AXSCall<Unit, AXSAuthorizationApiError> = AXSCall {
        profile?.let { profile ->
            userApiProvider().saveCovidAgreement(profile.email, AdditionalAttribute(
                key,
                timestamp.toString(),
                regionId,
                2019
            ))
        } ?: AXSRequest(null, unauthorized, -1)
    }

    /**
     * Writes the cookie, then the token, then the profile, and finally replaces the whole linked
     * list because no ids are passed.
     */
    internal fun saveUserData(
        profile: UserPreference,
        flashUsers: List<FlashSeatsMember>,
        accessToken: AccessToken
    ) {
        cookieManagerProvider().saveTokenToCookie(accessToken, profile)
        cacheManagerProvider().accessToken = accessToken
        cacheManagerProvider().userProfile = profile
        patchFSUsersData(profile, flashUsers)
    }

    /**
     * Saves with a null token and caches the returned profile only on success, so a failure leaves
     * the cache unchanged.
     */
    fun saveUserProfile(profile: UserPreference): AXSCall<UserPreference, AXSAuthorizationApiError> = AXSCall {
        toRequest(saveUserProfile(null, profile).execute().also { response ->
            response.data?.let { result -> setProfile(result) }
        })
    }

    /**
     * Sends the bar code from UserPreference.getSavedBarCode with every save.
     */
    internal fun saveUserProfile(accessToken: String?, profile: UserPreference): AXSCall<UserPreference, AXSAuthorizationApiError> = AXSCall {
        userApiProvider().saveUserPreferences(accessToken, profile, UserPreference.getSavedBarCode())
    }

    /**
     * Whatever the covid manager returns becomes the cached profile, null included.
     */
    fun scheduleCovidAgreementSave(order: AXSOrder, timestamp: Long) {
        setProfile(covidSavingManagerProvider.invoke().scheduleCovidAgreementSaving(order, timestamp))
    }

    fun scheduleCovidAgreementSave(user: User, timestamp: Long) {
        setProfile(covidSavingManagerProvider.invoke().scheduleCovidAgreementSaving(user, timestamp))
    }

    fun setCommunications(communicationPrefs: String): AXSCall<List<CommunicationsInfo>, AXSAuthorizationApiError> = AXSCall {
        profile?.userId?.let { id ->
            userApiProvider().setCommunications(id, communicationPrefs)
        } ?: AXSRequest(null, AXSAuthorizationApiError().apply { unauthorized = true }, -1)
    }

    /**
     * Delegates to changePassword with an empty current password, so the error type and the -1
     * code match it.
     */
    fun setPassword(password: String): AXSCall<Unit, AXSChangePasswordError> = AXSCall {
        profile?.userId?.let { id ->
            toRequest(changePassword("", password).execute())
        } ?: AXSRequest(null, AXSChangePasswordError().apply { unauthorized = true }, -1)
    }

    /**
     * Clears the cache first, then unlinks the identity, then clears the cookies.
     */
    fun signOut() {
        cacheManagerProvider.invoke().clear()
        identityRepositoryProvider.invoke().unlinkIdentity()
        cookieManagerProvider().clear()
    }
}
