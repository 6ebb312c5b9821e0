/*
 * Typed accessors for the customize screen's root, close button, divider, banner, user info,
 * mobile-id view and pager indicator. Each does a fresh lookup in the fragment's view and throws
 * NullPointerException when the fragment has no view.
 */
package kotlinx.android.synthetic.main.axs_customize_fragment

import androidx.fragment.app.Fragment
import uk.co.spurs.official.R

val Fragment.axsCustomizeRoot: android.widget.FrameLayout get() = view!!.findViewById(R.id.axsCustomizeRoot)
val Fragment.axsCustomizeCloseBtn: android.widget.ImageButton get() = view!!.findViewById(R.id.axsCustomizeCloseBtn)
val Fragment.axsCustomizeToolbarDivider: android.view.View get() = view!!.findViewById(R.id.axsCustomizeToolbarDivider)
val Fragment.axsCustomizeBanner: com.belrelia.sdk.ui.template.AXSBanner get() = view!!.findViewById(R.id.axsCustomizeBanner)
val Fragment.axsCustomizeInfo: com.belrelia.sdk.ui.template.AXSFlashUserInfo get() = view!!.findViewById(R.id.axsCustomizeInfo)
/**
 * Internal, unlike its neighbours, so it can be read only from code in the same Kotlin module.
 */
internal val Fragment.axsCustomizeUserMobileId: com.belrelia.sdk.ui.template.mobileid.AXSMobileIdView get() = view!!.findViewById(R.id.axsCustomizeUserMobileId)
val Fragment.axsCustomizePagerIndicator: com.belrelia.sdk.ui.base.utils.widgets.RecyclerViewPagerIndicator get() = view!!.findViewById(R.id.axsCustomizePagerIndicator)
