/*
 * A ConstraintLayout that builds an expandable floating action menu: a main button at child index
 * 0 and submenu rows, each constrained below the child added before it through lastChildId.
 * Construction injects the presenter, reads styled attributes and then attaches itself, so every
 * field is set before the presenter can call back. The FabView overrides let callers add buttons,
 * subscribe to clicks, open links and toggle the menu. animateMenu swaps the main button icon
 * after a delay, then animates and shows or hides every submenu row. addMainFab must run before
 * any addSubMenuItem, because later code casts child 0 and chains rows from lastChildId.
 */
package com.rendarex.sdk.view.extendableFAB

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding2.view.RxView
import com.rendarex.common.util.ImageLoader
import com.rendarex.common.util.ViewHelper
import com.rendarex.common.helper.WebLinkHelper
import com.rendarex.data.client.model.menu.FabItem
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex

import io.reactivex.Observable

import javax.inject.Inject

@SuppressLint("ViewConstructor")
class ExtendableFAB @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), FabView {

    /**
     * Filled by the inject call at the start of init, before attachView uses it.
     */
    @Inject
    lateinit var presenter: FabPresenter

    private lateinit var fabMenuImage: Drawable
    /**
     * Id of the most recently added child; each new submenu row is constrained below it, so the
     * first row sits under the main button.
     */
    private var lastChildId: Int = 0

    /**
     * These four animations are assigned only when attrs is non-null, so animateMenu needs the
     * view to be inflated with attributes.
     */
    private lateinit var collapseAnimation: Animation
    private lateinit var expandAnimation: Animation
    private lateinit var rotateAnimation: Animation
    private lateinit var rotateBackAnimation: Animation
    /**
     * Background resource shown behind the open menu; animateMenu clears it with 0 when the menu
     * collapses.
     */
    private var animationBackground: Int = 0
    private lateinit var fabColorBackground: ColorStateList
    private var rotateAnimationEnabled: Boolean = false
    private var fabMargin:Int = 0

    private var closeDrawable: Drawable

    init {
        RendaRex.getComponent().inject(this)

        attrs?.let {
            // The finally block recycles the TypedArray even if loading an animation throws.
            with(context.obtainStyledAttributes(attrs, R.styleable.ExtendableFAB, defStyleAttr, 0)) {
                try {
                    collapseAnimation = AnimationUtils.loadAnimation(context, getResourceId(R.styleable.ExtendableFAB_fab_collapse_animation, R.anim.fab_collaps))
                    expandAnimation = AnimationUtils.loadAnimation(context, getResourceId(R.styleable.ExtendableFAB_fab_expand_animation, R.anim.fab_expand))
                    rotateAnimation = AnimationUtils.loadAnimation(context, getResourceId(R.styleable.ExtendableFAB_fab_rotate_animation, R.anim.rotate_fab))
                    rotateBackAnimation = AnimationUtils.loadAnimation(context, getResourceId(R.styleable.ExtendableFAB_fab_rotate_back_animation, R.anim.rotate_fab_back))
                    animationBackground = getResourceId(R.styleable.ExtendableFAB_fab_animation_background, R.color.transparentBlack_87)
                    fabColorBackground = ColorStateList.valueOf(getColor(R.styleable.ExtendableFAB_fab_color, ContextCompat.getColor(context, R.color.fabColor)))
                    rotateAnimationEnabled = getBoolean(R.styleable.ExtendableFAB_fabe_rotate_animation_enabled, false)
                    fabMargin =getDimensionPixelSize(R.styleable.ExtendableFAB_fab_margin, 0)
                } finally {
                    recycle()
                }
            }
        }

        // Icon the main button takes while the menu is open.
        closeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_close_black)!!

        presenter.attachView(this)
    }

    companion object {}

    override fun clicks(): Observable<Any> {
        return RxView.clicks(this)
    }

    /**
     * Index 0 is the main button and 1 onward are submenu rows; clicks are observed on the whole
     * row view.
     */
    override fun childClicks(index: Int): Observable<Any> {
        return RxView.clicks(getChildAt(index))
    }

    override fun addMainFab(menuFab: FabItem, index: Int) {
        // fabMenuImage is only assigned when the image load completes; collapsing the menu before
        // then shows an empty icon.
        val target = object : SimpleTarget<BitmapDrawable>() {
            override fun onResourceReady(resource: BitmapDrawable, transition: Transition<in BitmapDrawable>?) {
                fabMenuImage = resource
            }
        }

        val param = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ViewHelper.setMargins(param, fabMargin)
        // Loads into the target only to keep a copy for collapsing; the button's visible icon is
        // set separately below.
        ImageLoader.load(context, target, menuFab.FABImage)

        val mainFab = FloatingActionButton(context).apply {

            id = View.generateViewId()
            backgroundTintList = fabColorBackground
            // A null image clears the icon rather than keeping a previous one.
            menuFab.FABImage?.let { ViewHelper.setImage(this, it) } ?: run { setImageIcon(null) }
            size = FloatingActionButton.SIZE_NORMAL
        }

        addView(mainFab, index, param)

        // Cloning the layout's current constraints first keeps the constraints of children added
        // earlier when the set is applied.
        ConstraintSet().run {
            clone(this@ExtendableFAB)
            ViewHelper.constrainToParent(this, mainFab.id)
            applyTo(this@ExtendableFAB)
        }
        lastChildId = mainFab.id
    }

    override fun openLink(link: String) {
        WebLinkHelper(context, WebLinkHelper.AnimationType.HORIZONTAL).openWebLink(link)
    }

    override fun animateMenu(toVisible: Boolean) {
        val buttonAnimation: Animation
        val mainButtonAnimation: Animation
        val mainButtonImage: Drawable

        if (toVisible) {
            setBackgroundResource(animationBackground)
            buttonAnimation = expandAnimation
            mainButtonAnimation = rotateAnimation
            mainButtonImage = closeDrawable
        } else {
            setBackgroundResource(0)
            buttonAnimation = collapseAnimation
            mainButtonAnimation = rotateBackAnimation
            // Falls back to a transparent drawable when the image load has not completed yet.
            mainButtonImage = if (::fabMenuImage.isInitialized) fabMenuImage else ColorDrawable(Color.TRANSPARENT)
        }

        // Assumes child 0 is the main button; the cast throws if anything else was added at index
        // 0.
        val mainButton = getChildAt(0) as FloatingActionButton

        if (rotateAnimationEnabled) {
            mainButton.startAnimation(mainButtonAnimation)
        }

        // The icon change is posted 100 ms later, so it lands after any rotation has started.
        mainButton.postDelayed(FabImageUpdater(mainButton, this, mainButtonAnimation, mainButtonImage), 100L)

        // Starts at 1 to skip the main button; each row must contain the fab_label and fab_submenu
        // views from fab_submenu_item.
        for (i in 1 until childCount) {
                val child = getChildAt(i)
                child.findViewById<TextView>(R.id.fab_label).startAnimation(buttonAnimation)
                child.findViewById<FloatingActionButton>(R.id.fab_submenu).startAnimation(buttonAnimation)
                ViewHelper.setVisible(child, toVisible)
                isClickable = toVisible
        }
    }

    override fun mainButtonClicks(): Observable<Any> {
        return RxView.clicks(getChildAt(0))
    }

    override fun addSubMenuItem(miniFab: FabItem, index: Int) {
        // Inflated with attachToRoot false so addView can place it at the requested index.
        val child = LayoutInflater.from(context).inflate(R.layout.fab_submenu_item, this, false).apply {
            id = ConstraintLayout.generateViewId()
        }

        val fab = child.findViewById<FloatingActionButton>(R.id.fab_submenu).apply {
            backgroundTintList = fabColorBackground
            miniFab.FABImage?.let { ViewHelper.setImage(this, it) } ?: run { setImageIcon(null) }
        }

        child.findViewById<TextView>(R.id.fab_label).text = miniFab.FABTitle ?: ""
        addView(child, index)


        ConstraintSet().run {
            clone(this@ExtendableFAB)
            // For example, with the main button and one row already added, this row is constrained
            // below that row.
            ViewHelper.constrainBelow(this, child.id, lastChildId)
            applyTo(this@ExtendableFAB)
        }
        // Rows start hidden until animateMenu(true) shows them.
        ViewHelper.setVisible(child, false)
        lastChildId = child.id
    }

    override fun removeAllItems() {
        // Clears the open-menu background too, in case the menu was expanded when the items were
        // removed.
        setBackgroundResource(0)
        removeAllViews()
    }

    override fun clearAnimation() {
        // Disposes the presenter only while the view has children and is shown, then clears the
        // animation as usual.
        if (childCount > 0 && isShown) {
            presenter.dispose()
        }
        super.clearAnimation()
    }

    override fun setFABVisibility(isVisible: Boolean) {
        // INVISIBLE keeps the view's layout space while it is hidden.
        visibility = if (isVisible) VISIBLE else INVISIBLE
    }

    fun setup(screenName:String){
        presenter.setScreenName(screenName)
    }
}
