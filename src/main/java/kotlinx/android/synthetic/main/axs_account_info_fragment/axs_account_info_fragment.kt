/*
 * Extension properties that give any Fragment typed access to the account-info screen's views: the
 * name, email and zip-code input layouts, the change-password text, the Facebook and save buttons
 * with their progress bars, and the save error text. Each getter runs a fresh findViewById on the
 * fragment's view every time it is read, so nothing is cached. Because of view!!, reading any of
 * them throws NullPointerException whenever the fragment has no view, that is before onCreateView
 * has returned or after onDestroyView.
 */
package kotlinx.android.synthetic.main.axs_account_info_fragment

import androidx.fragment.app.Fragment
import uk.co.spurs.official.R

/**
 * The declared type is a cast target, so it must match the widget class the layout really uses for
 * this id.
 */
val Fragment.axsAccountContentGroup: android.widget.LinearLayout get() = view!!.findViewById(R.id.axsAccountContentGroup)
val Fragment.axsAccountInfoFirstName: com.google.android.material.textfield.TextInputLayout get() = view!!.findViewById(R.id.axsAccountInfoFirstName)
val Fragment.axsAccountInfoLastName: com.google.android.material.textfield.TextInputLayout get() = view!!.findViewById(R.id.axsAccountInfoLastName)
val Fragment.axsAccountInfoEmail: com.google.android.material.textfield.TextInputLayout get() = view!!.findViewById(R.id.axsAccountInfoEmail)
val Fragment.axsAccountInfoZipCode: com.google.android.material.textfield.TextInputLayout get() = view!!.findViewById(R.id.axsAccountInfoZipCode)
val Fragment.axsAccountInfoChangePassword: android.widget.TextView get() = view!!.findViewById(R.id.axsAccountInfoChangePassword)
val Fragment.axsAccountInfoFacebookBtn: android.widget.Button get() = view!!.findViewById(R.id.axsAccountInfoFacebookBtn)
val Fragment.axsAccountInfoFacebookProgress: android.widget.ProgressBar get() = view!!.findViewById(R.id.axsAccountInfoFacebookProgress)
val Fragment.axsAccountInfoSaveBtn: android.widget.Button get() = view!!.findViewById(R.id.axsAccountInfoSaveBtn)
val Fragment.axsAccountInfoSaveProgress: android.widget.ProgressBar get() = view!!.findViewById(R.id.axsAccountInfoSaveProgress)
val Fragment.axsAccountInfoSaveError: android.widget.TextView get() = view!!.findViewById(R.id.axsAccountInfoSaveError)
