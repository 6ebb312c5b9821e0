/*
 * Extension helpers for getting ViewModels from fragments and activities and for testing
 * navigation destinations. A fragment's getViewModel first asks the activity-scoped
 * ModelProviderViewModel for a model left by setInitialModel. If one of the requested class is
 * waiting, it goes into the fragment's store through ViewModelFactory. Otherwise the fragment's
 * own provider builds the model.
 */
package com.belrelia.sdk.ui.base.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import kotlin.reflect.KClass

fun Fragment.getModelProvider(factory: ViewModelProvider.Factory? = null) = ViewModelProvider(this, factory ?: ViewModelProvider.NewInstanceFactory())
fun FragmentActivity.getModelProvider(factory: ViewModelProvider.Factory? = null) = ViewModelProvider(this, factory ?: ViewModelProvider.NewInstanceFactory())

val Fragment.navController
    get() = FragmentNavigationController(this)

/**
 * takeModel hands the model out once and clears it. ViewModelProvider keeps the first instance per
 * class, so later calls get that same model from the fragment store.
 */
fun<Model : ViewModel> Fragment.getViewModel(modelClass: Class<Model>, factory: ViewModelProvider.Factory? = null) =
    activity!!.getModelProvider()[ModelProviderViewModel::class.java].takeModel(modelClass)?.let { model ->
        getModelProvider(ViewModelFactory(model))[modelClass]
    }
        ?:  try {
            getModelProvider(factory)[modelClass]
        }
        catch (initialModelRequiredError: Throwable) {
            // Without a handed-over model, a factory that can't build the class, such as
            // NewInstanceFactory without a no-arg constructor, ends up here.
            throw Exception(
                modelClass.canonicalName + " should be provided via \"navController.navigate(resId, activity, model)\"",
                initialModelRequiredError
            )
        }

fun<Model : ViewModel> Fragment.getViewModel(modelClass: KClass<Model>, factory: ViewModelProvider.Factory? = null) =
    getViewModel(modelClass.java, factory)

fun<Model : ViewModel> FragmentActivity.getViewModel(modelClass: KClass<Model>, factory: ViewModelProvider.Factory? = null) =
    getModelProvider(factory).get(modelClass.java)

fun NavBackStackEntry.has(destinationId: Int) = (destination?.has(destinationId)) ?: false

fun NavDestination.has(destinationId: Int) : Boolean {
    var current = this
    // Climbs parent graphs until the id matches or the root is reached, so a destination inside
    // graph 5 gives has(5) true.
    while (current.parent != null && current.id != destinationId) {
        current = current.parent!!
    }
    return current.id == destinationId
}

fun FragmentActivity.invalidateModelStore(bundle: Bundle?) : Boolean {
    getViewModel(ModelProviderViewModel::class).apply {
        // The first call on this activity's store sets active, clears the bundle and returns
        // false; later calls return true.
        return if (!active) {
            active = true
            bundle?.clear()
            false
        }
        else true
    }
}

inline fun<reified Model : ViewModel> Fragment.lazyActivityViewModel(factory: ViewModelProvider.Factory? = null) = lazy { activity!!.getViewModel(Model::class, factory) }

inline fun<reified Model : ViewModel> Fragment.lazyViewModel(factory: ViewModelProvider.Factory? = null) = lazy { getViewModel(Model::class, factory) }

inline fun<reified Model : ViewModel> FragmentActivity.lazyViewModel(factory: ViewModelProvider.Factory? = null) = lazy { getViewModel(Model::class, factory) }

fun FragmentActivity.setInitialModel(model: ViewModel) { getViewModel(ModelProviderViewModel::class).setModel(model) }
