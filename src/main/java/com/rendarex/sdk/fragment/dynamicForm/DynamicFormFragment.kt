/*
 * newInstance packs the form and an optional earlier response into the arguments. onViewCreated
 * reads them back, adds a label and an input for each field and records each input in inputs under
 * the field's key. submit walks the same fields, reads each input with valueOf and checks it with
 * isValid. It then posts the answers and reports progress, results and errors to the host activity
 * cast to Listener. The pending post is held in disposables until onDestroyView clears it.
 */
package com.rendarex.sdk.fragment.dynamicForm

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInput
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInputResponse
import com.rendarex.data.client.model.v2.dynamicForms.Field
import com.rendarex.data.client.model.v2.dynamicForms.FieldType
import com.rendarex.data.client.model.v2.dynamicForms.FormSubmitRequest
import com.rendarex.data.error.deserializeErrorMessage
import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractorImpl
import com.rendarex.data.util.getDescription
import com.rendarex.data.util.getLabel
import com.rendarex.data.util.getPlaceholder
import com.rendarex.data.util.getSubmitButtonTitle
import com.rendarex.data.util.getTitle
import com.rendarex.data.util.getValidationError
import com.rendarex.sdk.R
import io.reactivex.disposables.CompositeDisposable

/**
 * The form to fill: one row per field (a text box, or the options of a radio field), filled with
 * the answers of the response it is opened with. Each answer is checked (required, the field's
 * pattern) before the form is sent; a sent form tells the Listener, a refused one shows the
 * server's message.
 */
class DynamicFormFragment : Fragment() {

    /**
     * Implemented by the host activity, which the fragment reaches by casting activity at submit
     * time; a host that does not implement it gets no progress, result or error calls.
     */
    interface Listener {
        fun onFormUserInputLoaded(form: DynamicForm, userInputList: List<DynamicFormUserInput>)

        fun refreshForm()

        fun showError(message: String?)

        fun showProgress(show: Boolean)
    }

    private lateinit var form: DynamicForm
    /**
     * Maps each field key to the view built for it, an EditText or a RadioGroup; submit reads the
     * answers back through this map, and a repeated key keeps the last view.
     */
    private val inputs = mutableMapOf<String, View>()
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dynamic_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The form is required, and newInstance always puts it; the response may be null, in which
        // case every field starts empty.
        form = requireArguments().getParcelable(FORM)!!
        val response = requireArguments().getParcelable<DynamicFormUserInputResponse>(RESPONSE)
        view.findViewById<TextView>(R.id.formTitle).text = form.getTitle()
        view.findViewById<TextView>(R.id.formDescription).text = form.getDescription()
        val fields = view.findViewById<LinearLayout>(R.id.formFields)
        // A null field list gives no rows. Each field is prefilled from the first earlier input
        // with the same key, or left empty when the response, its list or a match is missing.
        form.fields.orEmpty().forEach { field ->
            val answer = response?.inputList?.firstOrNull { it.key == field.key }?.value
            fields.addView(TextView(requireContext()).apply { text = field.getLabel() })
            val input = if (field.type == FieldType.RADIO) radioGroup(field, answer) else editText(field, answer)
            inputs[field.key] = input
            fields.addView(input)
        }
        view.findViewById<Button>(R.id.submitButton).apply {
            text = form.getSubmitButtonTitle()
            setOnClickListener { submit() }
        }
    }

    private fun editText(field: Field, answer: String?) = EditText(requireContext()).apply {
        hint = field.getPlaceholder()
        inputType = when (field.type) {
            FieldType.NUMBER -> InputType.TYPE_CLASS_NUMBER
            FieldType.PHONE_NUMBER -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT
        }
        setText(answer)
    }

    private fun radioGroup(field: Field, answer: String?) = RadioGroup(requireContext()).apply {
        field.selectOptions.forEach { option ->
            val button = RadioButton(context).apply {
                // A distinct id per button lets check and checkedRadioButtonId identify it.
                id = View.generateViewId()
                text = option.title
                // The tag carries the option's value, which valueOf returns; the title is only
                // displayed.
                tag = option.value
            }
            addView(button)
            // check finds the button by id inside the group, so it must come after addView; when
            // no option equals the answer, nothing is checked.
            if (option.value == answer) check(button.id)
        }
    }

    /**
     * With nothing checked, checkedRadioButtonId is View.NO_ID, findViewById gives null and the
     * value is null; a text box gives its text, which may be empty.
     */
    private fun valueOf(input: View): String? = when (input) {
        is RadioGroup -> input.findViewById<RadioButton>(input.checkedRadioButtonId)?.tag as String?
        else -> (input as EditText).text.toString()
    }

    /**
     * An empty or null value passes only when the field is optional. Otherwise a missing pattern
     * passes, and a present one must match the whole value: with the pattern \d+, 12 passes and
     * 12a fails.
     */
    private fun isValid(field: Field, value: String?): Boolean = when {
        value.isNullOrEmpty() -> !field.isRequired
        field.validationRegex.isNullOrEmpty() -> true
        else -> Regex(field.validationRegex!!).matches(value)
    }

    private fun submit() {
        val answers = mutableListOf<DynamicFormUserInput>()
        var valid = true
        form.fields.orEmpty().forEach { field ->
            val input = inputs.getValue(field.key)
            val value = valueOf(input)
            if (!isValid(field, value)) {
                valid = false
                // A text box shows the message inline; a radio group has no error slot, so each
                // invalid radio field sends its message to Listener.showError.
                if (input is EditText) input.error = field.getValidationError()
                else (activity as? Listener)?.showError(field.getValidationError())
            }
            answers.add(DynamicFormUserInput(field.key, value, field.type == FieldType.RADIO))
        }
        // Every field is checked before this return, so all invalid text boxes are marked at once,
        // and nothing is posted while any answer fails.
        if (!valid) return
        val listener = activity as? Listener
        listener?.showProgress(true)
        disposables.add(DynamicFormInteractorImpl().postUserInputs(form.id, FormSubmitRequest(answers))
            .subscribe({
                listener?.showProgress(false)
                // A form that refreshes on success is offered empty again; another one shows the
                // answers as the server now holds them.
                if (form.refreshOnSuccess) listener?.refreshForm() else listener?.onFormUserInputLoaded(form, answers)
            }, {
                listener?.showProgress(false)
                listener?.showError(deserializeErrorMessage(it))
            }))
    }

    override fun onDestroyView() {
        // clear disposes a pending post, so its callbacks do not reach the listener after the view
        // is gone, and it leaves the container usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val FORM = "form"
        private const val RESPONSE = "response"

        fun newInstance(form: DynamicForm, response: DynamicFormUserInputResponse?) = DynamicFormFragment().apply {
            arguments = Bundle().apply {
                putParcelable(FORM, form)
                putParcelable(RESPONSE, response)
            }
        }
    }
}
