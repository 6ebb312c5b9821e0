package com.belrelia.sdk.ui.base.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/** The fragment's view model, taken from the model handed on by navigation when there is one. */
fun <Model : ViewModel> getViewModel(fragment: Fragment, modelClass: KClass<Model>, factory: ViewModelProvider.Factory? = null) =
    fragment.getViewModel(modelClass, factory)

/** The navigation of the fragment's graph. */
fun getNavController(fragment: Fragment) = fragment.navController

/** Observes the live data for as long as the owner lives. */
fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) = liveData.observe(owner, observer)

/** Observes the loaded values only (not the loading states) for as long as the owner lives. */
fun <T> observeLoaded(liveData: LiveData<LoadableLiveDataState<T>>, owner: LifecycleOwner, observer: (T) -> Unit) =
    liveData.observeLoaded(owner, observer)

/** The fragment's view model, taken from the model handed on by navigation when there is one. */
inline fun <reified Model : ViewModel> Fragment.getViewModel(factory: ViewModelProvider.Factory? = null) =
    getViewModel(Model::class, factory)

/** The fragment's view model (handed on by navigation), named by its type. */
inline fun <reified Model : ViewModel> getViewModel(fragment: Fragment): Model = fragment.getViewModel(Model::class)

/** The activity's shared view model, named by its type. */
inline fun <reified Model : ViewModel> getViewModel(activity: FragmentActivity): Model = activity.getViewModel(Model::class)
