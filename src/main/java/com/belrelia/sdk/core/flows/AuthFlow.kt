/*
 * Runs a sign-in or sign-up session against the auth, user and identity repositories and reports
 * each step as a Result of Authenticated, InProgress or Error. Each entry point stores the access
 * token and email from the server reply. processAuthResponse then branches on the migration
 * status, and updateRequirements loads the profile and linked Flash users, saves the user data and
 * links the identity. Unresolved steps collect in requirements; the caller clears them through
 * sendMigrateEmail, setMarketingConsent, updateFlashAccountLinkedState or removeRequirement until
 * a call returns Authenticated.
 */
package com.belrelia.sdk.core.flows

import com.belrelia.sdk.core.api.from
import com.belrelia.sdk.core.api.identity.IdentityRepository
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.auth.AXSMigrationStatus
import com.belrelia.sdk.core.api.user.auth.AXSSignInError
import com.belrelia.sdk.core.api.user.auth.AXSSignInResponse
import com.belrelia.sdk.core.api.user.auth.AuthRepository
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AccessToken
import com.belrelia.sdk.core.models.UserPreference
import com.belrelia.sdk.core.networking.AXSCall

class AuthFlow(
    private val userRepository: UserRepository,
    private val localesRepository: LocalesRepository,
    private val identityRepository: IdentityRepository
) {

    companion object {
        private const val TOKEN_BEARER = "bearer"
        private const val TOKEN_SCOPE = "user"
    }

    enum class Status {
        Authenticated, InProgress, Error
    }

    /**
     * updateRequirements returns InProgress, without loading anything, while any non-optional
     * entry is present; only MarketingConsent is non-optional, and removeRequirement refuses to
     * drop it.
     */
    enum class Requirement(val optional: Boolean) {
        Migration(true),
        MarketingConsent(false),
        CorrectEmail(true)
    }

    /**
     * Results built here for Authenticated and InProgress always carry a null error; Error results
     * pass the server error through, so they may carry null too.
     */
    data class Result(val status: Status, val error: AXSSignInError?)

    private val authRepository: AuthRepository get() = userRepository.auth

    private var email: String? = null
    private var password: String? = null
    private var userAccessToken: AccessToken? = null
    /**
     * Only updateRequirements can report Authenticated, and only when this set is empty after its
     * own additions.
     */
    var requirements: HashSet<Requirement> = hashSetOf()
        private set

    private fun parseToken(response: AXSSignInResponse): AccessToken {
        val token = AccessToken()
        token.accessToken = response.accessToken
        token.refreshToken = response.refreshToken
        token.tokenType = TOKEN_BEARER
        token.scope = TOKEN_SCOPE
        return token
    }

    /**
     * Token and email are stored first because sendMigrateEmail, reached in the
     * FS_ACCOUNT_NOT_LINKED branch, returns unauthorized without them.
     */
    private fun processAuthResponse(response: AXSSignInResponse, sendEmail: Boolean = false): Result {
        this.userAccessToken = parseToken(response)
        this.email = response.email
        return when (response.migrationStatus) {
            AXSMigrationStatus.FS_ACCOUNT_LINKED,
            AXSMigrationStatus.MULTIPLE_FS_ACCOUNTS,
            AXSMigrationStatus.FLASH_LOGIN_FAILED -> updateRequirements()
            AXSMigrationStatus.FS_ACCOUNT_NOT_LINKED -> {
                val e = if (sendEmail) {
                    sendMigrateEmail().error
                } else null
                // If the migration email fails, the error is returned and Migration is not added.
                if (e != null) {
                    return Result(Status.Error, e)
                }
                // Migration is optional, so the profile is still loaded and saved and the result
                // is InProgress rather than Authenticated.
                updateRequirements { requirements -> requirements.add(Requirement.Migration) }
            }
            // These two statuses are reported as invalid credentials; any other unlisted status
            // yields an empty error.
            AXSMigrationStatus.AXS_ACCOUNT_NOT_FOUND,
            AXSMigrationStatus.AXS_ACCOUNT_NOT_LINKED -> Result(
                Status.Error,
                AXSSignInError().with { invalidCredentials = true }
            )
            else -> Result(Status.Error, AXSSignInError())
        }
    }

    private fun signInWithSocial(call: (AuthRepository) -> AXSCall<AXSSignInResponse, AXSSignInError>): Result {
        val response = call(authRepository).execute()
        if (response.data == null) return Result(Status.Error, response.error)
        // The token is stored before adding MarketingConsent. Because that requirement is
        // mandatory, this updateRequirements call returns InProgress at once without any network
        // request.
        if (localesRepository.needAskForMarketingConsent() && response.data!!.consent == null) {
            this.userAccessToken = parseToken(response.data!!)
            val r = updateRequirements { requirements -> requirements.add(Requirement.MarketingConsent) }
            if (r.status == Status.Error) return r
        }

        val r = processAuthResponse(response.data!!)
        // For a linked account with no consent pending, processAuthResponse saves the user and
        // returns Authenticated; adding CorrectEmail then reruns updateRequirements, which loads
        // the data again and returns InProgress.
        if (r.status != Status.Error) {
            return updateRequirements { requirements -> requirements.add(Requirement.CorrectEmail) }
        }
        return r
    }

    /**
     * Needs userAccessToken to be set whenever no mandatory requirement is pending. A supplied
     * preference skips the profile reload. The outcome of linkIdentity does not change the
     * returned Result.
     */
    private fun updateRequirements(preference: UserPreference? = null, block: ((HashSet<Requirement>) -> Unit)? = null): Result {
        block?.invoke(requirements)
        // A pending mandatory requirement must be resolved before the profile is loaded
        if (requirements.any { !it.optional }) return Result(Status.InProgress, null)

        val pref: UserPreference = preference ?: run {
            val response = userRepository.loadUserProfile(userAccessToken!!.accessToken).execute()
            if (response.data == null) {
                return Result(Status.Error, response.error?.let { AXSSignInError().from(it) })
            }
            response.data!!
        }

        val response = userRepository.loadLinkedFlashUsers(pref).execute()
        if (response.data == null) {
            return Result(Status.Error, response.error?.let { AXSSignInError().from(it) })
        }

        // For example, a Flash-supported region with no linked users adds Migration, so the flow
        // stays InProgress even if the set was empty before.
        if (response.data!!.isEmpty() && localesRepository.region.isFlashSupported) {
            requirements.add(Requirement.Migration)
        }

        userRepository.saveUserData(pref, response.data!!, userAccessToken!!)
        identityRepository.linkIdentity(pref.userId).execute()
        return Result(
            if (requirements.isEmpty()) Status.Authenticated else Status.InProgress,
            null
        )
    }

    /**
     * Copying requirements into a new HashSet keeps later additions or removals on either flow
     * from affecting the other; the token object itself is shared.
     */
    fun clone(): AuthFlow {
        val flow = AuthFlow(userRepository, localesRepository, identityRepository)
        flow.email = email
        flow.password = password
        flow.userAccessToken = userAccessToken
        flow.requirements = HashSet(requirements)
        return flow
    }

    /**
     * Mandatory requirements are silently kept; MarketingConsent is cleared only by a successful
     * setMarketingConsent.
     */
    fun removeRequirement(requirement: Requirement): AuthFlow {
        if (requirement.optional) {
            requirements.remove(requirement)
        }
        return this
    }

    /**
     * Success returns InProgress, not Authenticated, because the migration still has to be
     * completed outside this call.
     */
    fun sendMigrateEmail(): Result {
        if (userAccessToken == null || email == null) {
            return Result(Status.Error, AXSSignInError().with { unauthorized = true })
        }
        val response = authRepository.sendMigrateEmail(email!!, userAccessToken!!.accessToken!!).execute()
        return if (response.data != null) {
            Result(Status.InProgress, null)
        } else {
            Result(Status.Error, AXSSignInError().from(response.error))
        }
    }

    /**
     * The consent and legal URLs are written onto the freshly loaded profile. The saved profile is
     * then handed to updateRequirements, so it does not reload the profile after MarketingConsent
     * is removed.
     */
    fun setMarketingConsent(acceptedLegal: LocalesRepository.LegalData, consent: Boolean): Result {
        if (userAccessToken == null) {
            return Result(Status.Error, AXSSignInError().with { unauthorized = true })
        }
        val response = userRepository.loadUserProfile(userAccessToken!!.accessToken).execute()
        if (response.data == null) {
            return Result(Status.Error, AXSSignInError().from(response.error))
        }

        val pref = response.data!!
        pref.consent = consent
        pref.terms = acceptedLegal.termsUrl
        pref.privacyPolicy = acceptedLegal.privacyUrl
        val response2 = userRepository.saveUserProfile(userAccessToken!!.accessToken, pref).execute()
        return if (response2.data != null) {
            updateRequirements(response2.data) { requirements -> requirements.remove(Requirement.MarketingConsent) }
        } else {
            Result(Status.Error, AXSSignInError().from(response2.error))
        }
    }

    /**
     * Only clone reads the stored password; the email may be replaced by the one in the server
     * reply.
     */
    fun signIn(email: String, password: String): Result {
        this.email = email
        this.password = password
        val response = authRepository.signIn(email, password).execute()
        return if (response.data == null) {
            Result(Status.Error, response.error)
        } else {
            processAuthResponse(response.data!!)
        }
    }

    fun signInWithApple(code: String, redirectUrl: String): Result {
        return signInWithSocial { auth ->
            auth.signInWithApple(code, redirectUrl)
        }
    }

    fun signInWithBlizzard(blizzardToken: String, redirectUrl: String): Result {
        return signInWithSocial { auth ->
            auth.signInWithBlizzard(blizzardToken, redirectUrl)
        }
    }

    fun signInWithFacebook(fbUserId: String, fbToken: String): Result {
        return signInWithSocial { auth ->
            auth.signInWithFacebook(fbUserId, fbToken)
        }
    }

    /**
     * sendEmail is true here, so a new account whose Flash account is not linked gets the
     * migration email before Migration is added.
     */
    fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        marketingConsent: Boolean,
        acceptedLegalData: LocalesRepository.LegalData
    ): Result {
        val response = authRepository.signUp(
            firstName,
            lastName,
            email,
            password,
            marketingConsent,
            acceptedLegalData,
            null
        ).execute()

        return if (response.data == null) {
            Result(Status.Error, response.error)
        } else {
            this.userAccessToken = parseToken(response.data!!)
            processAuthResponse(response.data!!, sendEmail = true)
        }
    }

    /**
     * The check runs against the current regionId: a matching Flash user removes Migration,
     * otherwise it is added. updateRequirements can still add Migration back if the linked-user
     * list comes back empty in a Flash-supported region.
     */
    fun updateFlashAccountLinkedState(): Result {
        if (userAccessToken == null) {
            return Result(Status.Error, AXSSignInError().with { unauthorized = true })
        }
        val response = userRepository.loadUserProfile(userAccessToken!!.accessToken).execute()
        if (response.data == null) {
            return Result(Status.Error, AXSSignInError().from(response.error))
        }

        val flashUsers = userRepository.getFlashUsersIds(response.data!!)
        // The loaded profile is passed on so updateRequirements does not fetch it a second time.
        return updateRequirements(response.data) { req ->
            if (flashUsers.any { it.regionId == localesRepository.regionId }) {
                req.remove(Requirement.Migration)
            } else {
                req.add(Requirement.Migration)
            }
        }
    }
}
