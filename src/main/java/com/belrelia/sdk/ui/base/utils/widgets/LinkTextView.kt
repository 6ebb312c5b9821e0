package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import com.belrelia.sdk.ui.base.R

/**
 * A [HtmlTextView] that emits links based on [URLSpan] click events.
 *
 * Also [R.styleable.LinkTextView_axsUIOverrideLinkColor] can be used to manipulate
 * the color of the attached [URLSpan].
 */
class LinkTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HtmlTextView(context, attrs, defStyleAttr) {
    private val overrideLinkColor: Boolean
    private var linkClickListener: ((LinkTextView, String) -> Unit)? = null

    init {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.LinkTextView, defStyleAttr, 0)
        overrideLinkColor = styledAttrs.getBoolean(R.styleable.LinkTextView_axsUIOverrideLinkColor, false)
        styledAttrs.recycle()
    }

    fun setOnLinkClickListener(listener: (LinkTextView, String) -> Unit) {
        linkClickListener = listener
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Set before super.setText so links in the new text respond to taps; without a
        // LinkMovementMethod URLSpans are never clicked.
        // Set only once: setting it makes TextView set its text again, which comes back here.
        if (movementMethod !is LinkMovementMethod) movementMethod = LinkMovementMethod.getInstance()
        super.setText(text, type)
        (this.text as? Spannable)?.run {
            getSpans(0, length, URLSpan::class.java)?.forEach {
                val start = getSpanStart(it)
                val end = getSpanEnd(it)
                val flags = getSpanFlags(it)
                val url = it.url

                // Each URLSpan is swapped for an ExtURLSpan on the same range with the same flags,
                // so clicks go to the listener instead of opening the URL. Runs after
                // HtmlTextView's stripping, which keeps URLSpans.
                removeSpan(it)
                setSpan(ExtURLSpan(url), start, end, flags)
            }
        }
    }

    private inner class ExtURLSpan(url: String) : URLSpan(url) {
        override fun onClick(widget: View) {
            val url = getURL()
            // With no listener set, a click does nothing.
            linkClickListener?.invoke(this@LinkTextView, url)
        }

        override fun updateDrawState(textPaint: TextPaint) {
            // Skipping super keeps the text's own color instead of the link color.
            if (!overrideLinkColor) {
                super.updateDrawState(textPaint)
            }

            // Underline is always turned off, whatever overrideLinkColor is.
            textPaint.isUnderlineText = false
        }
    }
}
