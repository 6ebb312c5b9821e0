package com.belrelia.sdk.core.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.MetricAffectingSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

/**
 * This is a singleton class that provides a utility method to build a `Spannable` object from a list of `SpanData` objects.
 *
 * The `buildSpannable` method skips `SpanData` objects with blank text and concatenates the rest into a `SpannableStringBuilder`, separated by spaces. Each `SpanData` object contains information about the text, font resource, color, and click listener for a single span of text.
 *
 * For each `SpanData` object, it applies a `FontTextSpan` if the font resource or color is specified, and a `LinkSpan` if the click listener is specified.
 *
 * The `FontTextSpan` applies the specified font and color to the span of text.
 *
 * The `LinkSpan` applies a clickable span to the span of text.
 */
object SpannableBuilder {

    /**
     * Parts with null or blank text are dropped before joining, so single spaces fall only between
     * the parts that are kept. For example, ["Read", null, "terms"] gives "Read terms".
     */
    fun buildSpannable(context: Context, data: List<SpanData>): Spannable {
        val spannableBuilder = SpannableStringBuilder()

        val visibleParts = data.filter { !it.text.isNullOrBlank() }
        visibleParts.forEachIndexed { i, t ->
            val spannableLocal = SpannableStringBuilder(t.text)

            // A font span is added only when a font or a color is given. A font resource that
            // fails to resolve leaves the typeface null, and the span then keeps the paint's
            // typeface.
            if (t.fontRes != null || t.color != null) {
                val typeface = t.fontRes?.let { ResourcesCompat.getFont(context, it) }
                spannableLocal.setSpan(
                    FontTextSpan(typeface, color = t.color),
                    0,
                    spannableLocal.length,
                    0
                )
            }

            // The click span covers the whole part. It needs a LinkMovementMethod on the TextView
            // to receive clicks.
            t.onClick?.let { listener ->
                spannableLocal.setSpan(
                    LinkSpan {
                        listener()
                    },
                    0,
                    spannableLocal.length,
                    0,
                )
            }

            spannableBuilder.append(spannableLocal)
            // No space is added after the last kept part, so the result never ends with a
            // separator.
            if (i < visibleParts.size - 1) {
                spannableBuilder.append(" ")
            }
        }

        return spannableBuilder
    }

    /**
     * Null text is allowed here, and such a part is skipped when the text is built.
     */
    data class SpanData(val text: String?, @FontRes val fontRes: Int? = null, @ColorInt val color: Int? = null, val onClick: (() -> Unit)? = null)

    /**
     * This collects parts in call order. Link parts use linkFont and linkColor, and text parts use
     * textFont.
     */
    class Builder internal constructor(
        private val context: Context,
        @FontRes private val textFont: Int?,
        @FontRes private val linkFont: Int?,
        @ColorInt private val linkColor: Int?,
        private val onLinkClick: ((((String) -> Unit) -> Unit) -> Unit)?,
    ) {
        private val parts = mutableListOf<SpanData>()

        fun build(): Spannable {
            return buildSpannable(context, parts)
        }

        /**
         * Clicking the link passes loadUrl to onLinkClick. If onLinkClick is null, the link
         * renders but a click does nothing.
         */
        fun link(@StringRes text: Int, loadUrl: ((String) -> Unit) -> Unit): Builder {
            parts.add(SpanData(context.getString(text), linkFont, color = linkColor, onClick = {
                onLinkClick?.invoke(loadUrl)
            }))
            return this
        }

        fun text(@StringRes text: Int): Builder {
            parts.add(SpanData(context.getString(text), textFont))
            return this
        }
    }

    fun newBuilder(
        context: Context,
        @FontRes textFont: Int? = null,
        @FontRes linkFont: Int? = null,
        @ColorInt linkColor: Int? = null,
        onLinkClick: ((((String) -> Unit) -> Unit) -> Unit)? = null,
    ): Builder {
        return Builder(context, textFont, linkFont, linkColor, onLinkClick)
    }

    /**
     * The empty updateDrawState stops ClickableSpan from applying its default underline and link
     * color. This lets the FontTextSpan color show on links.
     */
    private class LinkSpan(private val listener : () -> Unit) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {}

        override fun onClick(widget: View) {
            listener()
        }
    }

    /**
     * This is a MetricAffectingSpan, so the typeface and size also change measurement and line
     * width, not just drawing. buildSpannable never sets fontSize.
     */
    private class FontTextSpan(val typeface: Typeface? = null, val fontSize: Float? = null, val color: Int? = null) : MetricAffectingSpan() {

        private fun applyStyle(tp: TextPaint) {
            typeface?.let { tp.typeface = it }
            fontSize?.let { tp.textSize = it }
            color?.let { tp.color = it }
        }

        override fun updateDrawState(tp: TextPaint) {
            applyStyle(tp)
        }

        override fun updateMeasureState(tp: TextPaint) {
            applyStyle(tp)
        }
    }

}
