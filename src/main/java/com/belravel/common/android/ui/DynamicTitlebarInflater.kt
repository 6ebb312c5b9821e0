/*
 * Builds a title bar view from DynamicTitleBarData by inflating a layout, optionally inserting a
 * radio view, setting the background and filling the left, middle and right slots. The left and
 * right slots show a Picasso-loaded image only for GENERIC. The middle slot shows the default logo
 * for WORDMARK, a loaded image for GENERIC, or the title text otherwise. Images with a non-blank
 * click URL start the Intent that BaseApplication.urlResolver builds for that URL. Any exception
 * during construction is logged and yields null.
 */
package com.belravel.common.android.ui

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.R
import com.belravel.common.android.application.BaseApplication
import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.util.DLog
import com.belravel.common.integration.util.URLResolver

class DynamicTitlebarInflater(val activity: Activity, val data: DynamicTitleBarData) {
    /**
     * The inflater is taken from the activity, so inflated views use the activity's context and
     * theme.
     */
    private val inflater: LayoutInflater =
        activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    fun constructTitlebar(
        parent: ViewGroup,
        titleText: String,
        textColor: Int,
        backgroundColor: Int,
        titlebarDefaultLogoResourceId: Int,
        radioView: View?
    ): View? {
        try {
            // attachToRoot is false, so parent only supplies layout params and the caller must add
            // the returned view itself.
            val titleBarLayout =
                inflater.inflate(R.layout.dynamic_titlebar_layout, parent, false)
            val titleView = titleBarLayout.findViewById<AppCompatTextView>(R.id.title_view)
            val leftImage = titleBarLayout.findViewById<ImageView>(R.id.title_bar_left_image)
            val middleImage = titleBarLayout.findViewById<ImageView>(R.id.title_bar_middle_image)
            val rightImage = titleBarLayout.findViewById<ImageView>(R.id.title_bar_right_image)
            //Radio Launching over Dynamic Titlebar containing Image
            val viewGroupRadio: ViewGroup =
                titleBarLayout.findViewById(R.id.radio_button) as ViewGroup

            if (radioView != null) {
                Log.d("DynamicTitlebar", "constructTitlebar() called with enable radio ")
                viewGroupRadio.show()
                // addView throws if radioView already has a parent, which also ends in a null
                // result.
                viewGroupRadio.addView(radioView)
            }

            //add the background color
            titleBarLayout.setBackgroundColor(backgroundColor)

            //add the left, middle and right images.
            data.apply {

                // Any other type leaves the image as the layout declares it, with no load and no
                // click listener.
                if (leftViewType == DynamicTitleBarData.Type.GENERIC) {
                    Picasso.get().load(leftImageUrl).into(leftImage)
                    leftImage.show()
                    if (leftImageClickUrl.isNotBlank()) {
                        // The listener runs after this method returns, so a failure in
                        // intentForUrl or startActivity is not caught by the surrounding try.
                        leftImage.setOnClickListener {
                            val openingItent = BaseApplication.urlResolver.intentForUrl(leftImageClickUrl, activity, URLResolver.LaunchType.DO_NOT_LAUNCH)
                            activity.startActivity(openingItent)
                        }
                    }
                }

                if (rightViewType == DynamicTitleBarData.Type.GENERIC) {
                    Picasso.get().load(rightImageUrl).into(rightImage)
                    rightImage.show()
                    if (rightImageClickUrl.isNotBlank()) {
                        rightImage.setOnClickListener {
                            val openingItent = BaseApplication.urlResolver.intentForUrl(rightImageClickUrl, activity, URLResolver.LaunchType.DO_NOT_LAUNCH)
                            activity.startActivity(openingItent)
                        }
                    }
                }

                if (middleViewType == DynamicTitleBarData.Type.WORDMARK) {
                    // Loads the drawable resource id passed by the caller, not a URL from data.
                    Picasso.get().load(titlebarDefaultLogoResourceId).into(middleImage)
                    middleImage.show()
                    if (middleImageClickUrl.isNotBlank()) {
                        middleImage.setOnClickListener {
                            val openingItent = BaseApplication.urlResolver.intentForUrl(middleImageClickUrl, activity, URLResolver.LaunchType.DO_NOT_LAUNCH)
                            activity.startActivity(openingItent)
                        }
                    }
                } else if (middleViewType == DynamicTitleBarData.Type.GENERIC) {
                    Picasso.get().load(middleImageUrl).into(middleImage)
                    middleImage.show()
                    if (middleImageClickUrl.isNotBlank()) {
                        middleImage.setOnClickListener {
                            val openingItent = BaseApplication.urlResolver.intentForUrl(middleImageClickUrl, activity, URLResolver.LaunchType.DO_NOT_LAUNCH)
                            activity.startActivity(openingItent)
                        }
                    }
                } else {
                    // titleText and textColor are used only on this path, when the middle type is
                    // neither WORDMARK nor GENERIC.
                    titleView.text = titleText
                    titleView.show()
                    titleView.setTextColor(textColor)
                }

            }

            return titleBarLayout
        } catch (e: Exception) {
            // The exception is logged and swallowed, and execution falls through to return null.
            DLog.e("Error Inflating dynamic titlebar based of Style node", e)
        }
        return null
    }
}
