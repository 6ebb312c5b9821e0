/*
 * Lets a FrameLayout-based component borrow its host's lifecycle, fragment manager, context and
 * view model, and report that lifecycle as its own, so lifecycle-bound code such as the scope
 * follows the host. A subclass calls initActivity or initFragment first, then show(). show()
 * registers an observer that forwards the host's ON_RESUME and ON_DESTROY events to the
 * overridable onResume and onDestroy.
 */
package com.belrelia.sdk.ui.template.tickets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LifecycleCoroutineScope
import com.belrelia.sdk.ui.base.utils.getViewModel
import kotlin.reflect.KClass

abstract class AXSBaseComponentView<Model : BaseViewModel> : FrameLayout, LifecycleOwner {
    /**
     * Set by an init method to the given model or to the host's getViewModel(modelClass); reading
     * it earlier throws.
     */
    lateinit var model: Model
        private set

    protected var fragmentManager: FragmentManager? = null
    protected var parentContext: Context? = null

    protected val scope by LifecycleCoroutineScope()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Until an init method runs, getLifecycle() and therefore show() throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var ownerLifecycle: Lifecycle
    /**
     * Set by show(), so onDestroy removes the observer only from a lifecycle that actually
     * received it.
     */
    private var isInitialized = false

    protected abstract val modelClass: KClass<Model>

    override fun getLifecycle(): Lifecycle {
        return ownerLifecycle
    }

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            this@AXSBaseComponentView.onDestroy()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            this@AXSBaseComponentView.onResume()
        }
    }

    protected fun initActivity(activity: AppCompatActivity, model: Model? = null) {
        ownerLifecycle = activity.lifecycle
        fragmentManager = activity.supportFragmentManager
        this.model = model ?: activity.getViewModel(modelClass)
        parentContext = activity
    }

    protected fun initFragment(fragment: Fragment, model: Model? = null) {
        // Uses the fragment's view lifecycle, so events end with its view; viewLifecycleOwner
        // throws if the fragment has no view yet.
        ownerLifecycle = fragment.viewLifecycleOwner.lifecycle
        fragmentManager = fragment.fragmentManager
        this.model = model ?: fragment.getViewModel(modelClass)
        parentContext = fragment.context
    }

    open fun show() {
        isInitialized = true
        // A newly added observer is brought up to the lifecycle's current state, so onResume fires
        // at once if the host is already resumed.
        lifecycle.addObserver(lifecycleObserver)
    }

    protected open fun onDestroy() {
        if(isInitialized) {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

    protected open fun onResume() {}
}
