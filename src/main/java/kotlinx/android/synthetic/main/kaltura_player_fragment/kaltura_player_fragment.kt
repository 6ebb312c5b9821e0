/*
 * Accessors for the player screen's player controller, progress spinner and spinner frame, each
 * looked up in the fragment's view and throwing without one.
 */
package kotlinx.android.synthetic.main.kaltura_player_fragment

import androidx.fragment.app.Fragment
import uk.co.spurs.official.R

val Fragment.player: com.kaltura.playersdk.PlayerViewController get() = view!!.findViewById(R.id.player)
val Fragment.spinner: com.belravel.common.android.ui.ProgressSpinner get() = view!!.findViewById(R.id.spinner)
val Fragment.spinnerFrame: android.widget.RelativeLayout get() = view!!.findViewById(R.id.spinnerFrame)
