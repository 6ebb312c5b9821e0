/*
 * Shows an inline message banner that is set up through chained builder calls and displayed by
 * show. The builder methods only store fields. show copies the message, the background for the
 * type, and either an icon or a text button into the inflated views, then may schedule an
 * auto-hide. Both buttons share one listener that runs the stored action and hides the banner
 * unless told otherwise. Fields persist between shows, and reset clears the content but keeps the
 * type, duration, hide-on-click flag and colors.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.inflate
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText

class AXSBanner @JvmOverloads constructor(context: Context,
                                     attributeSet: AttributeSet? = null,
                                     defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    companion object {
        /**
         * Used only when autoHide is called without a duration, so 3_000 ms gives a 3 second
         * display.
         */
        const val DEFAULT_AUTO_HIDE_DURATION = 3_000L
    }

    enum class Type {
        Info, Warning, Success, Error
    }

    /**
     * When this is set, show uses it in place of message.
     */
    private var spannedMessage: Spannable? = null
    private var message = ""
    private var isHideOnClick = true
    private var buttonText: String? = null
    private var buttonIcon: Int? = null
    private var action: ((AXSBanner) -> Unit)? = null
    private var onHideListener: (() -> Unit)? = null

    private var type: Type = AXSBanner.Type.Info
    private var infoBackgroundColor = 0
    private var warningBackgroundColor = 0
    private var successBackgroundColor = 0
    private var errorBackgroundColor = 0

    /**
     * A value of 0 means the banner never hides by itself. reset leaves this unchanged, so one
     * autoHide call applies to every later show.
     */
    private var duration = 0L

    init {
        context.inflate(R.layout.axs_widget_banner, this, true)

        // Colors resolve from the layout attributes, the theme, then the Axs_Style_AxsBanner
        // default. A missing color becomes 0, which draws as transparent.
        context.obtainStyledAttributes(attributeSet, R.styleable.AXSBanner, defStyleAttr, R.style.Axs_Style_AxsBanner).let {
            infoBackgroundColor = it.getColor(R.styleable.AXSBanner_axsUIInfoBackgroundColor, 0)
            warningBackgroundColor = it.getColor(R.styleable.AXSBanner_axsUIWarningBackgroundColor, 0)
            successBackgroundColor = it.getColor(R.styleable.AXSBanner_axsUISuccessBackgroundColor, 0)
            errorBackgroundColor = it.getColor(R.styleable.AXSBanner_axsUIErrorBackgroundColor, 0)

            it.recycle()
        }

        // The action runs before hide, and isHideOnClick is read at click time, so the last button
        // call decides.
        val actionListener = View.OnClickListener {
            action?.invoke(this)
            if (isHideOnClick) hide()
        }

        with(findViewById<ImageView>(R.id.axsBannerImageBtn)) { setOnClickListener(actionListener) }
        with(findViewById<Button>(R.id.axsBannerTextBtn)) { setOnClickListener(actionListener) }
        // Lets links in the HTML or spanned message respond to taps.
        with(findViewById<TextView>(R.id.axsBannerMessage)) { movementMethod = LinkMovementMethod.getInstance() }
    }

    fun autoHide(duration: Long = DEFAULT_AUTO_HIDE_DURATION, onHideListener: (() -> Unit)? = null) = apply {
        this.duration = duration
        this.onHideListener = onHideListener
    }

    fun button(@StringRes textRes: Int, isHideOnClick: Boolean = true, action: ((AXSBanner) -> Unit)? = null) = button(
        context.getString(
            textRes
        ), isHideOnClick, action
    )

    /**
     * Clears the icon, so the text button and the icon button are mutually exclusive.
     */
    fun button(text: String, isHideOnClick: Boolean = true, action: ((AXSBanner) -> Unit)? = null) = apply {
        buttonText = text
        buttonIcon = null
        this.action = action
        this.isHideOnClick = isHideOnClick
    }

    fun hide() = makeGone()

    /**
     * Leaves isHideOnClick at whatever the last button call set.
     */
    fun icon(@DrawableRes iconRes: Int, action: ((AXSBanner) -> Unit)? = null) = apply {
        buttonText = null
        buttonIcon = iconRes
        this.action = action
    }

    fun message(type: Type, @StringRes messageRes: Int) = message(type, context.getString(messageRes))

    /**
     * message(String) does not clear this, so a spanned message keeps priority until reset.
     */
    fun message(type: Type, message: Spannable) = apply {
        this.type = type
        spannedMessage = message
    }

    fun message(type: Type, message: String) = apply {
        this.type = type
        this.message = message
    }

    /**
     * _Note_: doesn't work on buttons
     */
    fun onClick(listener: ((AXSBanner) -> Unit)?) = apply {
        // This replaces the banner's own click listener. A null listener still installs a no-op
        // listener, which makes the banner clickable.
        this.setOnClickListener { listener?.invoke(this) }
    }

    /** The banner for a request the service's bot protection turned away. */
    fun showDistilError() = reset()
        .message(Type.Error, context.getString(R.string.axs_app_distil_error))
        .icon(R.drawable.axs_ic_toolbar_close)
        .show()

    fun reset() = apply {
        buttonText = null
        buttonIcon = null
        action = null
        onHideListener = null
        message = ""
        spannedMessage = null
    }

    fun show() {
        if (spannedMessage != null) findViewById<TextView>(R.id.axsBannerMessage).text =
            spannedMessage
        else findViewById<TextView>(R.id.axsBannerMessage).setHtmlText(message)
        // For example, Type.Error uses the color read from axsUIErrorBackgroundColor.
        setBackgroundColor(
            when (type) {
                Type.Info -> infoBackgroundColor
                Type.Warning -> warningBackgroundColor
                Type.Success -> successBackgroundColor
                Type.Error -> errorBackgroundColor
            }
        )

        // Views are updated only for a non-null value, and the visibility lines below hide
        // whichever button is unused.
        buttonIcon?.let { findViewById<ImageView>(R.id.axsBannerImageBtn).setImageResource(it) }
        buttonText?.let { findViewById<Button>(R.id.axsBannerTextBtn).text = it }

        findViewById<ImageView>(R.id.axsBannerImageBtn).makeVisibleOrGone(buttonIcon != null)
        findViewById<Button>(R.id.axsBannerTextBtn).makeVisibleOrGone(buttonText != null)

        makeVisible()

        if (duration > 0L)
            // onHideListener is read when the callback fires, so the listener that is current at
            // that moment gets called.
            postDelayed({
                hide()
                onHideListener?.invoke()
            }, duration)
    }
}
