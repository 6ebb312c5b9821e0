/*
 * Exposes the inherited coroutine scope through a plain function.
 */
package com.belrelia.sdk.ui.base.template

import com.belrelia.sdk.ui.base.utils.LifecycleViewModel

/** The screens' view models: a lifecycle of their own and a coroutine scope (`scope`). */
open class BaseViewModel : LifecycleViewModel() {

    /**
     * Java code calls this as scopeValue().
     */
    @JvmName("scopeValue")
    fun getScope() = scope
}
