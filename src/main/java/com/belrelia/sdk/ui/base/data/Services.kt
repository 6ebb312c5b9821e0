/*
 * Hands each screen a ServiceDelegate over the one shared services map, whose factory receives the
 * SDK's context.
 */
package com.belrelia.sdk.ui.base.data

import android.content.Context
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.base.utils.ServiceDelegate
import com.belrelia.sdk.ui.base.utils.ServiceLocatorKey

/**
 * The screens' shared services (formatters, preferences), each built once on first use from the
 * SDK's application context (AXSSDK.init must have run) and kept for the process.
 */
object Services {

    private val services = HashMap<ServiceLocatorKey, Any>()

    /**
     * Read anew on each access; it throws IllegalStateException while AXSSDK.context is null.
     */
    val context: Context
        get() = AXSSDK.context ?: throw IllegalStateException("AXSSDK.init(context) has not run")

    inline fun <reified T : Any> contextService(name: String? = null, noinline factory: (Context) -> T) =
        contextService(name, T::class.java, factory)

    /**
     * The context is read inside the lambda, so the throw, if any, comes when the factory runs
     * rather than when the delegate is declared.
     */
    fun <T : Any> contextService(name: String?, clazz: Class<T>, factory: (Context) -> T) =
        ServiceDelegate(name, clazz.kotlin, services, { factory(context) }, services)
}
