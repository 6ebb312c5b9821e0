/*
 * Reads this app's package details through the SDK's context and answers null when no context is
 * set or when the lookup throws. The device id is the identity's axsAppId.
 */
package com.belrelia.sdk.core.utils

import android.content.pm.PackageInfo
import com.belrelia.sdk.core.AXSSDK

/**
 * This app's package details and the device's id for the SDK's services.
 */
object DeviceUtils {
    @JvmStatic
    fun getPackageInfo(): PackageInfo? = AXSSDK.context?.let {
        try { it.packageManager.getPackageInfo(it.packageName, 0) } catch (e: Exception) { null }
    }

    @JvmStatic
    fun getDeviceId(): String = AXSSDK.identity.axsAppId
}
