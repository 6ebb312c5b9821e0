/*
 * Stateless view helpers for the SDK's custom views: visibility, enabled state, Glide images,
 * resources and ConstraintSet connections. setImage is another name for loadImage.
 */
package com.rendarex.common.util

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide

/** Small view operations shared by the SDK's custom views. */
object ViewHelper {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** A disabled view is greyed out and takes no touches. */
    @JvmStatic
    fun setDisabled(view: View, disabled: Boolean) {
        view.isEnabled = !disabled
        // Half alpha gives the disabled look, and enabling restores full opacity.
        view.alpha = if (disabled) 0.5f else 1f
    }

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String) {
        Glide.with(imageView.context).load(url).into(imageView)
    }

    @JvmStatic
    fun setImage(imageView: ImageView, url: String) = loadImage(imageView, url)

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels and keeps a nonzero size at least
     * 1.
     */
    @JvmStatic
    fun getDimenPx(view: View, @DimenRes dimen: Int): Int = view.resources.getDimensionPixelSize(dimen)

    @JvmStatic
    fun setMargins(params: ViewGroup.MarginLayoutParams, margin: Int) {
        // Puts the same margin on all four sides. Only the params object changes, so the caller
        // must apply it to the view.
        params.setMargins(margin, margin, margin, margin)
    }

    @JvmStatic
    fun setTextColorRes(textView: TextView, @ColorRes color: Int) {
        // The colour is resolved with the text view's own context, so its theme applies.
        textView.setTextColor(ContextCompat.getColor(textView.context, color))
    }

    /** Pins the view to the parent's bottom and end. */
    @JvmStatic
    fun constrainToParent(set: ConstraintSet, viewId: Int) {
        // These connections take effect only when the set is applied to a ConstraintLayout.
        set.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
    }

    /** Places the view above the one before it (a menu that unfolds upwards), centred on it. */
    @JvmStatic
    fun constrainBelow(set: ConstraintSet, viewId: Int, previousId: Int) {
        // Chaining these calls stacks each view on the one before it, so the stack grows upwards.
        set.connect(viewId, ConstraintSet.BOTTOM, previousId, ConstraintSet.TOP)
        set.connect(viewId, ConstraintSet.START, previousId, ConstraintSet.START)
        set.connect(viewId, ConstraintSet.END, previousId, ConstraintSet.END)
    }
}
