/*
 * A header widget showing a title, a user name, an initials image and a help button. The
 * constructor only inflates the layout; the caller must then call init to fill the views and
 * attach the help handler.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.inflate

class AXSFlashUserInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.axs_widget_flash_user_info, this, true)
    }

    /**
     * Calling it again overwrites the texts and image. A null bitmap clears the initials image.
     */
    fun init(title: String, subtitle: String, userInitials: Bitmap?, onHelpClick: () -> Unit) {
        findViewById<TextView>(R.id.axsFlashUserInfoTitle).run {
            text = title
        }
        findViewById<TextView>(R.id.axsFlashUserInfoUserName).run {
            text = subtitle
        }
        findViewById<ImageView>(R.id.axsFlashUserInfoInitials).run {
            setImageBitmap(userInitials)
        }
        findViewById<ImageView>(R.id.axsFlashUserInfoHelpBtn).run {
            // Each call replaces the button's previous listener, so only the latest onHelpClick
            // runs.
            setOnClickListener {
                onHelpClick()
            }
        }

    }
}
