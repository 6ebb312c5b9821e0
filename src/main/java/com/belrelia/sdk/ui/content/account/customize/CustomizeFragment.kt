/*
 * Shows a full-screen, secure screen with the user's mobile ID and, when customizing is allowed, a
 * button that steps through the special themes. onViewCreated decides whether customizing applies,
 * builds the theme list and calls setupThemedView, which inflates the content under one theme and
 * adds it to axsCustomizeRoot. Each button press inflates the next theme's content on top of the
 * old one, then saves and applies that theme. The new content is revealed in a circle from the
 * last touch point, and the old view is removed once the animation ends. The touch listener
 * records the coordinates that the later click uses, so the touch must be handled before the
 * click.
 */
package com.belrelia.sdk.ui.content.account.customize

import android.app.AlertDialog
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.Button
import androidx.appcompat.view.ContextThemeWrapper
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.ext.applyTheme
import com.belrelia.sdk.ui.base.utils.ext.getChildPosition
import com.belrelia.sdk.ui.base.utils.ext.inflate
import com.belrelia.sdk.ui.base.utils.ext.isAXSApp
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.content.other.WebPageViewModel
import com.belrelia.sdk.ui.data.getUiPreferences
import com.belrelia.sdk.ui.data.repositories.SpecialTheme
import com.belrelia.sdk.ui.data.repositories.UiPreferencesRepository
import com.belrelia.sdk.ui.template.AXSBanner
import com.belrelia.sdk.ui.template.AXSTipsPopup
import kotlinx.android.synthetic.main.axs_customize_fragment.*
import kotlin.math.max

internal class CustomizeFragment : BaseFragment() {

	//region Fields

	private val model by lazy { getViewModel<CustomizeViewModel>() }
	private val uiPrefs: UiPreferencesRepository = getUiPreferences(Services)

	/**
	 * Last release point in axsCustomizeRoot coordinates, used as the centre of the circular
	 * reveal.
	 */
	private var lastTouchX = 0f
	private var lastTouchY = 0f
	/**
	 * Set in onViewCreated before setupThemedView reads it to decide whether to show the tooltip.
	 */
	private var shouldCustomize = false
	private lateinit var content: View
	/**
	 * Must be assigned before setupThemedView indexes into it.
	 */
	private lateinit var themes: List<ThemeData>

	//endregion

	//region Init

	init {
		configureFragment {
			setLayout(R.layout.axs_customize_fragment)
			setBotBarVisible(false)
			setToolbarVisible(false)
			setTranslucentStatusBar(true)
			setTranslucentToolbar(true)
			setSecure(true)
		}
	}

	//endregion

	//region Private Methods

	private fun setupThemedView(themeIndex: Int): View {
		val themeData = themes[themeIndex]

		// Inflating through a ContextThemeWrapper makes the layout's attributes resolve from the
		// chosen theme; the content field is overwritten on every call.
		content = inflate(
			ContextThemeWrapper(context, themeData.theme.id), R.layout.axs_customize_content,
			axsCustomizeRoot, false
		)

		val btnSwitchTheme = content.findViewById<Button>(R.id.axsCustomizeSwitchThemeBtn)
		var tooltip: AXSTipsPopup? = null

		// The flag is set before the popup is shown, so the tooltip appears at most once per
		// stored preference, and only when the flag is exactly false.
		if (shouldCustomize && uiPrefs.customizeToolTipShowed == false) {
			uiPrefs.customizeToolTipShowed = true
			tooltip = AXSTipsPopup.show(
				this,
				R.layout.axs_customize_tip,
				btnSwitchTheme,
				Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
			)
		}

		btnSwitchTheme.apply {
			text = themeData.label
			// Remember where the button was released so the reveal animation starts from there
			setOnTouchListener { view, motionEvent ->
				if (motionEvent.action == MotionEvent.ACTION_UP) {
					val childPosition = Point()
					axsCustomizeRoot.getChildPosition(view, childPosition)
					// Adds the button's offset within the root to the view-local event position,
					// e.g. a touch at (10, 5) in a button at (100, 400) gives (110, 405).
					lastTouchX = motionEvent.x + childPosition.x
					lastTouchY = motionEvent.y + childPosition.y
				}
				// Returning false leaves the event unconsumed, so the click listener still fires.
				return@setOnTouchListener false
			}
			setOnClickListener {
				tooltip?.close()
				// Modulo wraps the index: with four themes, index 3 advances to 0. Each click
				// builds a fresh view with its own listeners.
				setupThemedView((themeIndex + 1) % themes.size)
			}
		}

		axsCustomizeRoot.addView(content)
		axsCustomizeRoot.requestApplyInsets()

		// True only while an earlier content view is still attached, so the theme is saved and
		// animated only on a switch.
		if(axsCustomizeRoot.childCount > 1) {
			// addView appends, so index 0 is the oldest view.
			val oldContent = axsCustomizeRoot.getChildAt(0)
			
			// Save the selected theme
			model.saveSelectedTheme(themeData.theme)
			activity?.let { applyTheme(it, themeData.theme.id) }
			
			// The radius grows from 0 to the larger root dimension, e.g. a 1080x1920 root ends at
			// 1920.
			ViewAnimationUtils.createCircularReveal(
				content,
				lastTouchX.toInt(),
				lastTouchY.toInt(),
				0f,
				max(axsCustomizeRoot.width,axsCustomizeRoot.height).toFloat()
			).run {
				duration = ANIMATION_DURATION
				start()
			}

			// The delay equals the reveal duration, so the old view stays underneath until the new
			// content fully covers it.
			oldContent.animate().setStartDelay(ANIMATION_DURATION).withEndAction {
				axsCustomizeRoot.removeView(oldContent)
				System.gc()
			}.start()
		}

		return content
	}

	//endregion

	//region Overridden Methods

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Inside the AXS app the model's support flag decides; otherwise customizing applies only
		// when no special theme has been customized.
		shouldCustomize = if (context?.isAXSApp() == true) {
			model.isCustomizationSupported
		} else
			!model.isSpecialThemeCustomized

		if(shouldCustomize) {
			themes =
				listOf(
					ThemeData(SpecialTheme.Orchid, getString(R.string.axs_customize_theme_orchid)),
					ThemeData(SpecialTheme.Peach, getString(R.string.axs_customize_theme_peach)),
					ThemeData(SpecialTheme.Mojito, getString(R.string.axs_customize_theme_mojito)),
					ThemeData(SpecialTheme.Daffodil, getString(R.string.axs_customize_theme_daffodil))
				)

			// Falls back to index 0 (Orchid) when the stored theme is not in the list.
			val themeIndex = themes.indexOfFirst { it.theme == model.getCurrentTheme() }.let { if (it < 0) 0 else it }

			setupThemedView(themeIndex)

		} else {
			val theme = if (model.isSpecialThemeCustomized){ 
				SpecialTheme.Custom
			} else
				SpecialTheme.DEFAULT

			themes = listOf(ThemeData(theme,""))
			// With a single-entry list the switch button is hidden, so index 0 is the only one
			// ever used.
			setupThemedView(0).findViewById<Button>(R.id.axsCustomizeSwitchThemeBtn).makeGone()
			axsCustomizeToolbarDivider.makeGone()
		}

		axsCustomizeCloseBtn.setOnClickListener { navigateUp() }

		axsCustomizeInfo.init(
			context!!.getString(R.string.axs_mobile_id_caption),
			model.user.let {
				getString(
					R.string.axs_customize_name_format,
					it.firstName,
					it.lastName
				)
			},
			model.user.image
		) {
			AlertDialog.Builder(context)
				.setTitle(R.string.axs_mobile_id_about_title)
				.setMessage(R.string.axs_mobile_id_about_content)
				.setPositiveButton(R.string.axs_mobile_id_about_btn_ok) { dialog, _ -> dialog.dismiss() }
				.show()
		}

		axsCustomizeUserMobileId
			.init(this)
			.setOnRefreshListener {
				// The indicator is shown only when there is more than one item.
				axsCustomizePagerIndicator.makeVisibleOrGone(it.itemsCount > 1)
				axsCustomizePagerIndicator.flush(true)
			}
			.setOnReloadListener { success ->
				if (!success) {
					axsCustomizeBanner
						.reset()
						.icon(R.drawable.axs_ic_close)
						.message(
							AXSBanner.Type.Warning,
							R.string.axs_ticket_detail_mobile_id_refresh_error
						)
						.show()
				} else {
					axsCustomizeBanner.hide()
				}
			}
			.onNavigateToWebPage { url ->
				getNavController().navigate(
					R.id.action_axs_customize_to_web_page,
					WebPageViewModel(url, "", true)
				)
			}.show()

		// Each indicator view is activated when its page is the active one.
		axsCustomizePagerIndicator
			.bind(
				axsCustomizeUserMobileId.barcodesViewPager,
				R.layout.axs_indicator_light
			) { view, _, isActive -> view.isActivated = isActive }
	}

	//endregion

	//region Entities

	private data class ThemeData(val theme: SpecialTheme, val label: String)

	//endregion

	//region Companion

	companion object {
		private const val ANIMATION_DURATION = 800L
	}

	//endregion

}
