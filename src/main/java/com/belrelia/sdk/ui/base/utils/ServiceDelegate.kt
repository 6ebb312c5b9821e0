/*
 * Creates a service on the first property read and caches it in a shared map, keyed by an optional
 * name and the class. The shared sync lock lets only one caller check or fill the map at a time.
 */
package com.belrelia.sdk.ui.base.utils

import kotlin.reflect.KClass
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ServiceDelegate<T : Any>(name: String? = null, clazz: KClass<T>, private val services: HashMap<ServiceLocatorKey, Any>, private val factory: () -> T, private val sync: Any) : ReadOnlyProperty<Any?, T> {

    private val mapKey = ServiceLocatorKey(name ?: "", clazz)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        synchronized(sync) {
            return (services[mapKey] ?: this.factory().also { services[mapKey] = it }) as T
        }
    }
}
