/*
 * Text field that keeps an amount in a given currency format while the user types. setFormat must
 * be called first. It builds the set of digit and separator characters and installs one formatting
 * watcher, replacing any earlier one. Each edit is re-parsed, the currency sign is added on the
 * side the pattern puts it, and the text is swapped for the formatted result. Meanwhile
 * onSelectionChanged keeps a collapsed caret within the numeric part.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.belrelia.sdk.core.utils.clamp
import com.belrelia.sdk.core.utils.so
import com.google.android.material.textfield.TextInputEditText
import java.text.DecimalFormat

internal class CurrencyEditText : TextInputEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Digits plus the decimal and grouping separators of the current format; while it is null,
     * before setFormat runs, the caret is never moved.
     */
    private var symbols: CharArray? = null
    private var formatWatcher: TextWatcher? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        symbols?.also { s ->
            if (selStart == selEnd) {
                val txt = text.toString()
                // Bounds run from the first numeric character to one past the last, or span the
                // whole text when there is none; with a leading sign, "$1,234" gives 1..6, so a
                // caret at 0 is moved to 1.
                val firstSymbol = txt.indexOfAny(s).run { if (this >= 0) this else 0 }
                val lastSymbol = txt.lastIndexOfAny(s).run { if (this >= 0) this + 1 else length() }
                val newOffset = selStart.clamp(firstSymbol, lastSymbol)
                if (selEnd != newOffset) setSelection(newOffset, newOffset)
            }
        }

    }

    fun setFormat(format: DecimalFormat) {
        val symbol = format.decimalFormatSymbols.currencySymbol
        val separator = format.decimalFormatSymbols.decimalSeparator
        val digits = "0123456789${separator}${format.decimalFormatSymbols.groupingSeparator}"
        symbols = digits.toCharArray()
        formatWatcher?.also { removeTextChangedListener(it) }
        formatWatcher = object : TextWatcher {

            // "\u00a4" is the currency sign placeholder in DecimalFormat patterns
            val isSignOnStart = format.toPattern().indexOf("\u00a4") == 0
            // Guards against re-entry, since the setText below fires onTextChanged again.
            var active = true
            // Last text this watcher produced or accepted; an edit equal to it is left alone.
            var current = ""

            override fun afterTextChanged(updStr: Editable?) {
            }

            override fun beforeTextChanged(updStr: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(updStr: CharSequence, start: Int, before: Int, count: Int) {
                val updStr = updStr.toString()
                if (active && current != updStr) {
                    active = false

                    var needUpdateSelection = false
                    try {
                        if (updStr.isBlank()) {
                            current = updStr
                        } else if (updStr.contains(symbol)) {
                            current = format.parse(updStr).so(fallback = updStr)
                        } else {
                            needUpdateSelection = true
                            // Text without the sign, such as a first typed digit, gets the sign on
                            // the side the pattern uses before parsing, and the caret must then be
                            // placed again.
                            val withSymbol = if (isSignOnStart) StringBuilder().append(symbol).append(updStr).toString()
                            else StringBuilder().append(updStr).append(symbol).toString()
                            current = format.parse(withSymbol).so(fallback = withSymbol)
                        }
                    } catch (ex: Exception) {
                        // If parsing fails and the text is only the sign, the field is cleared; on
                        // any other failure current keeps its previous value, so the setText below
                        // undoes the edit.
                        if (updStr.trim() == symbol) {
                            current = ""
                        }
                    }

                    if (updStr != current) {
                        setText(current)
                    }
                    if (needUpdateSelection) {
                        // Puts the caret right after the typed characters inside the reformatted
                        // text, or at its end when they are not found there.
                        val typedIndex = current.indexOf(updStr)
                        setSelection(if (typedIndex >= 0) typedIndex + updStr.length else current.length)
                    }
                    active = true
                }
            }
        }
        addTextChangedListener(formatWatcher)
    }

}
