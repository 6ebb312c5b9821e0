package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.belrelia.sdk.ui.base.R

/**
 * A [TextView] that can ignore styling set based on styling from HTML.
 *
 * For example setting true for [R.styleable.HtmlTextView_axsUIIgnoreHtmlStyling], after
 * setting an HTML text with `<b><i>some HTML</i></b>`, the output text will only display
 * `some HTML`.
 */
open class HtmlTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val ignoreHtmlStyling: Boolean

    init {
        val styledAttrs =
            context.obtainStyledAttributes(attrs, R.styleable.HtmlTextView, defStyleAttr, 0)
        ignoreHtmlStyling =
            styledAttrs.getBoolean(R.styleable.HtmlTextView_axsUIIgnoreHtmlStyling, false)
        // The TypedArray must be recycled once the flag is read.
        styledAttrs.recycle()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // Spans are stripped after super.setText, so they come off the text the view actually
        // holds; text that isn't a Spannable (for example plain strings) is left as is.
        if (!ignoreHtmlStyling) return
        (this.text as? Spannable)?.run {
            STYLING_SPANS.forEach { spanClass ->
                getSpans(0, length, spanClass.java)?.forEach {
                    removeSpan(it)
                }
            }
        }
    }

    companion object {
        /**
         * Only size, bold/italic and color spans are removed; links and other spans survive, which
         * LinkTextView relies on.
         */
        private val STYLING_SPANS = listOf(
            RelativeSizeSpan::class,
            StyleSpan::class,
            ForegroundColorSpan::class
        )
    }
}
