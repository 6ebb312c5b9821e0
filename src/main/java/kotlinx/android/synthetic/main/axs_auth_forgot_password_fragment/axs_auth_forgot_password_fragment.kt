/*
 * Typed accessors for the forgot-password screen's banner, email input, progress bar, reset button
 * and touch-blocking view. Each is looked up again in the fragment's view on every read and throws
 * if that view is absent.
 */
package kotlinx.android.synthetic.main.axs_auth_forgot_password_fragment

import androidx.fragment.app.Fragment
import uk.co.spurs.official.R

val Fragment.axsForgotPasswordBanner: com.belrelia.sdk.ui.template.AXSBanner get() = view!!.findViewById(R.id.axsForgotPasswordBanner)
val Fragment.axsForgotPasswordEmail: com.google.android.material.textfield.TextInputLayout get() = view!!.findViewById(R.id.axsForgotPasswordEmail)
val Fragment.axsForgotPasswordProgress: android.widget.ProgressBar get() = view!!.findViewById(R.id.axsForgotPasswordProgress)
val Fragment.axsForgotPasswordResetBtn: android.widget.Button get() = view!!.findViewById(R.id.axsForgotPasswordResetBtn)
val Fragment.axsForgotPasswordTouchBlocker: android.view.View get() = view!!.findViewById(R.id.axsForgotPasswordTouchBlocker)
