/*
 * Map key pairing a service name with its class; two keys match only when both are equal.
 */
package com.belrelia.sdk.ui.base.utils

import kotlin.reflect.KClass

class ServiceLocatorKey(val name: String, val clazz: KClass<out Any>) {
    override fun equals(other: Any?): Boolean =
            other is ServiceLocatorKey && name == other.name && clazz == other.clazz

    override fun hashCode(): Int = name.hashCode() * 31 + clazz.hashCode()
}
