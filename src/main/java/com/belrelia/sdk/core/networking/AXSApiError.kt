/*
 * Error with a message and a boolean flag map; fill merges another error's flags into this one and
 * returns it.
 */
package com.belrelia.sdk.core.networking

open class AXSApiError : Throwable() {
    override var message: String? = null
        protected set

    protected val map = hashMapOf<String, Boolean>().withDefault { false }

    fun fill(e: AXSApiError?): AXSApiError {
        if (e != null) {
            this.map.putAll(e.map)
        }
        return this
    }

    open fun parse(source: String, field: Int) {
    }

    val undefined: Boolean
        get() = this.map.values.none()
}
