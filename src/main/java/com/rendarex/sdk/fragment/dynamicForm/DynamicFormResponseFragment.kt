/*
 * Shows the completion screen of a sent form, reading the form and the user's response from its
 * arguments. It only fills views and launches one intent, keeping no state after onViewCreated.
 * Both arguments must be present: newInstance takes a non-null response, and onViewCreated asserts
 * both.
 */
package com.rendarex.sdk.fragment.dynamicForm

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.common.extensions.setVisible
import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInputResponse
import com.rendarex.data.util.DateUtil
import com.rendarex.data.util.getCompletionButtonTitle
import com.rendarex.data.util.getCompletionDescription
import com.rendarex.data.util.getCompletionTitle
import com.rendarex.sdk.R
import java.util.Locale

/**
 * A sent form: its completion title and text, the date it was sent (when the form shows it) and
 * its completion button, which opens the form's completion link in the app.
 */
class DynamicFormResponseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dynamic_form_response, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val form = requireArguments().getParcelable<DynamicForm>(FORM)!!
        // The response is required here, unlike in DynamicFormFragment, because its update date is
        // always formatted.
        val response = requireArguments().getParcelable<DynamicFormUserInputResponse>(RESPONSE)!!
        view.findViewById<TextView>(R.id.completionTitle).text = form.getCompletionTitle()
        view.findViewById<TextView>(R.id.completionDescription).text = form.getCompletionDescription()
        view.findViewById<TextView>(R.id.completionDate).apply {
            // The date is formatted even when hidden, so response.updateDate is read in both
            // cases.
            setVisible(form.showCompletionDate)
            text = DateUtil.dateToString(response.updateDate, DATE_PATTERN, Locale.getDefault())
        }
        view.findViewById<Button>(R.id.completionButton).apply {
            text = form.getCompletionButtonTitle()
            // An empty URL hides the button, so its click handler only runs with a non-empty link.
            setVisible(form.completionButtonUrl.isNotEmpty())
            setOnClickListener {
                // setPackage limits the VIEW intent to activities of this app, so the link is
                // opened inside the app. If no activity of the app accepts it, startActivity
                // throws ActivityNotFoundException.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(form.completionButtonUrl)).setPackage(requireContext().packageName))
            }
        }
    }

    companion object {
        private const val FORM = "form"
        private const val RESPONSE = "response"
        /**
         * Two-digit day and month, four-digit year, then 24-hour hours and minutes, shown in the
         * device's default locale.
         */
        private const val DATE_PATTERN = "dd/MM/yyyy HH:mm"

        fun newInstance(form: DynamicForm, response: DynamicFormUserInputResponse) = DynamicFormResponseFragment().apply {
            arguments = Bundle().apply {
                putParcelable(FORM, form)
                putParcelable(RESPONSE, response)
            }
        }
    }
}
