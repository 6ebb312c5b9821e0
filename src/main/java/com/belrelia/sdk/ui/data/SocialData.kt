/*
 * Supplies the sign-in client id and redirect URLs for Facebook, Blizzard and Apple for a chosen
 * environment. Each provider has a map from QA, STAGING and PRODUCTION to string resource ids. A
 * public getter picks the map, take looks up the environment's entry, and the provider's transform
 * reads each id through Context.getString. Strings are read again on every call, so they follow
 * the resources of the context that is passed in.
 */
package com.belrelia.sdk.ui.data

import android.content.Context
import com.belrelia.sdk.core.base.AXSEnvironment
import com.belrelia.sdk.core.base.AXSEnvironment.PRODUCTION
import com.belrelia.sdk.core.base.AXSEnvironment.QA
import com.belrelia.sdk.core.base.AXSEnvironment.STAGING
import com.belrelia.sdk.ui.R
import java.util.HashMap

@Suppress("MemberVisibilityCanBePrivate", "unused", "ConstPropertyName")
internal object SocialData {

    /**
     * Holds resource ids rather than text, so the maps can be built without a Context.
     */
    private data class SocialRawData(val clientId: Int, val redirectUrl: Int)

    /**
     * Holds the resolved text; inside this object the name SocialData refers to this nested class,
     * not the enclosing object.
     */
    internal data class SocialData(val clientId: String, val redirectUrl: String)

    /**
     * Only the three listed environments have entries; any other environment value fails in take.
     */
    private val fb = hashMapOf<AXSEnvironment, SocialRawData>().apply {
        this[QA] = SocialRawData(R.string.axs_facebook_client_id_qa, R.string.axs_facebook_redirect_url_qa)
        this[STAGING] = SocialRawData(R.string.axs_facebook_client_id_staging, R.string.axs_facebook_redirect_url_staging)
        this[PRODUCTION] = SocialRawData(R.string.axs_facebook_client_id_production, R.string.axs_facebook_redirect_url_production)
    }

    private val blizzard = hashMapOf<AXSEnvironment, SocialRawData>().apply {
        this[QA] = SocialRawData(R.string.axs_blizzard_client_id_qa, R.string.axs_blizzard_redirect_url_qa)
        this[STAGING] = SocialRawData(R.string.axs_blizzard_client_id_staging, R.string.axs_blizzard_redirect_url_staging)
        this[PRODUCTION] = SocialRawData(R.string.axs_blizzard_client_id_production, R.string.axs_blizzard_redirect_url_production)
    }

    /**
     * Carries two redirect URLs, one named for Apple and one for AXS, so it needs its own shape
     * apart from SocialData.
     */
    internal data class AppleSocialData(
        val clientId: String,
        val appleRedirectUrl: String,
        val axsRedirectUrl: String
    )

    private data class AppleSocialRawData(
        val clientId: Int,
        val appleRedirectUrl: Int,
        val axsRedirectUrl: Int
    )

    private val apple = hashMapOf<AXSEnvironment, AppleSocialRawData>().apply {
        this[QA] = AppleSocialRawData(
            R.string.axs_apple_client_id_qa,
            R.string.axs_apple_redirect_url_apple_qa,
            R.string.axs_apple_redirect_url_axs_qa
        )
        this[STAGING] = AppleSocialRawData(
            R.string.axs_apple_client_id_staging,
            R.string.axs_apple_redirect_url_apple_staging,
            R.string.axs_apple_redirect_url_axs_staging
        )
        this[PRODUCTION] = AppleSocialRawData(
            R.string.axs_apple_client_id_production,
            R.string.axs_apple_redirect_url_apple_production,
            R.string.axs_apple_redirect_url_axs_production
        )
    }

    /**
     * getValue throws NoSuchElementException when env has no entry, so the transform runs only on
     * a record that exists. Example: fb.take(STAGING) passes the STAGING record's two ids to the
     * transform.
     */
    private fun <RawData, Data> HashMap<AXSEnvironment, RawData>.take(
        env: AXSEnvironment,
        transformFun: (RawData) -> Data
    ): Data = transformFun(getValue(env))

    /**
     * Each resource id becomes its string through context.getString, which throws
     * Resources.NotFoundException if the id is missing.
     */
    private fun HashMap<AXSEnvironment, SocialRawData>.takeSocial(
        context: Context,
        env: AXSEnvironment
    ): SocialData = take(env) { socialRawData ->
        SocialData(
            clientId = context.getString(socialRawData.clientId),
            redirectUrl = context.getString(socialRawData.redirectUrl)
        )
    }

    private fun HashMap<AXSEnvironment, AppleSocialRawData>.takeApple(
        context: Context,
        env: AXSEnvironment
    ): AppleSocialData = take(env) { socialRawData ->
        AppleSocialData(
            clientId = context.getString(socialRawData.clientId),
            appleRedirectUrl = context.getString(socialRawData.appleRedirectUrl),
            axsRedirectUrl = context.getString(socialRawData.axsRedirectUrl)
        )
    }

    /**
     * The getters keep no state beyond the fixed maps, so repeated calls with the same context and
     * env give equal data objects.
     */
    fun getApple(context: Context, env: AXSEnvironment): AppleSocialData = apple.takeApple(context, env)

    fun getBlizzard(context: Context, env: AXSEnvironment): SocialData = blizzard.takeSocial(context, env)

    fun getFB(context: Context, env: AXSEnvironment): SocialData = fb.takeSocial(context, env)
}
