/*
 * Lazily resolves a VM from the parent fragment's ViewModelStore, sharing it across that parent's
 * children; access without a parent fragment throws.
 */
package com.rendarex.sdk.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified VM : ViewModel> Fragment.parentViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
) = createViewModelLazy(VM::class, { requireParentFragment().viewModelStore }, factoryProducer)
