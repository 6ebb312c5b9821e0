/*
 * Loads one dynamic form through a presenter and shows, in the container, either the user's saved
 * response or an editable form. Once onCreate has built the presenter from the "FORM" id, the
 * onFormLoaded callback stores the form and asks for the user's response. onResponseReceived
 * stores that response and shows it, with the update button visible only when the form allows
 * updates. Tapping update swaps in the editable form prefilled with the stored response, while
 * refreshForm shows it with no response; onDestroy releases the presenter only if it was built.
 */
package com.rendarex.sdk.activity.dynamicForm

import android.os.Bundle
import android.widget.Toast
import com.rendarex.common.base.BaseActivity
import com.rendarex.common.extensions.setVisible
import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInput
import com.rendarex.data.client.model.v2.dynamicForms.DynamicFormUserInputResponse
import com.rendarex.data.interactor.dynamicForm.DynamicFormInteractorImpl
import com.rendarex.data.util.getTitle
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.dynamicForm.DynamicFormFragment
import com.rendarex.sdk.fragment.dynamicForm.DynamicFormResponseFragment
import com.rendarex.sdk.interactor.firebase.FirebaseManager
import com.rendarex.sdk.util.startFragmentWithoutAnimation
import kotlinx.android.synthetic.main.activity_dynamic_form.*

class DynamicFormActivity : BaseActivity(), DynamicFormView, DynamicFormFragment.Listener {

    // Stays -1 when the intent carries no extras, since the presenter is only built inside that
    // branch.
    private var formId = -1
    private lateinit var presenter: DynamicFormPresenter
    // Not private and set by the component's inject call in onCreate, so it must run before the
    // update button can track anything.
    lateinit var firebaseManager: FirebaseManager
    // Null until onFormLoaded runs, so until then the update button, refreshForm and
    // showFormFragment do nothing.
    private var dynamicForm: DynamicForm? = null
    private var userInputResponse: DynamicFormUserInputResponse? = null

    // Hides the update button while the editable form is up; response is the stored one from the
    // update button, or null from refreshForm.
    private fun showForm(form: DynamicForm, response: DynamicFormUserInputResponse?) {
        updateButton.setVisible(false)
        startFragmentWithoutAnimation(
            DynamicFormFragment.newInstance(form, response),
            R.id.container
        )
    }

    private fun showFormFragment(response: DynamicFormUserInputResponse) {
        // A response arriving before the form is loaded is stored but not shown.
        dynamicForm?.let {
            updateButton.setVisible(it.allowUpdate)
            startFragmentWithoutAnimation(
                DynamicFormResponseFragment.newInstance(it, response),
                R.id.container
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RendaRex.getComponent().inject(this)
        setContentView(R.layout.activity_dynamic_form)
        val extras = intent.extras
        if (extras != null) {
            // Throws if the "FORM" extra is missing or not an Int. The presenter is built on every
            // creation, so a recreated activity loads the form again.
            formId = extras["FORM"] as Int
            presenter = DynamicFormPresenter(formId, DynamicFormInteractorImpl()).apply {
                setView(this@DynamicFormActivity)
                init()
            }
        }
        setupListeners()
    }

    override fun onDestroy() {
        // The guard is needed because the presenter is left unset when the intent has no extras.
        if (::presenter.isInitialized) presenter.release()
        super.onDestroy()
    }

    private fun setupListeners() {
        closeFormButton.setOnClickListener {
            finish()
        }
        updateButton.setOnClickListener {
            dynamicForm?.let {
                showForm(it, userInputResponse)
                firebaseManager.trackDynamicFormUpdate(it.id, it.getTitle())
            }
        }
    }

    override fun onFormLoaded(dynamicForm: DynamicForm) {
        this.dynamicForm = dynamicForm
        presenter.loadUserInputResponse()
    }

    override fun onFormUserInputLoaded(form: DynamicForm, userInputList: List<DynamicFormUserInput>) {
        // Both arguments go unused; this only requests the response again, as onFormLoaded does.
        presenter.loadUserInputResponse()
    }

    override fun onResponseReceived(data: DynamicFormUserInputResponse) {
        userInputResponse = data
        showFormFragment(data)
    }

    override fun showError(message: String?) {
        // A null message shows nothing.
        message?.let {
            Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
    }

    override fun showProgress(show: Boolean) {
        preFormLoader.setVisible(show)
    }

    override fun refreshForm() {
        dynamicForm?.let {
            showForm(it, null)
        }
    }

    companion object
}
