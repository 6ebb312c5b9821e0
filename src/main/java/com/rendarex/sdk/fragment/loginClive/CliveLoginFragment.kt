/*
 * Acts as the LoginCliveView for a LoginClivePresenter made in onViewCreated. The presenter
 * decides which form shows and runs sign-in or registration. This fragment reads the fields, draws
 * the loading state and messages, and on success passes the login type to the hosting
 * CliveLoginListener. The presenter is released in onDestroyView, so results that come after that
 * never reach the view. A new presenter is made for each view, so a recreated view starts on the
 * sign-in form.
 */
package com.rendarex.sdk.fragment.loginClive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex

/**
 * The Clive account form: email and password to sign in, or, switched to registration, names and
 * the marketing opt-in as well. A signed-in user goes back to the CliveLoginListener screen.
 */
class CliveLoginFragment : Fragment(), LoginCliveView {

    private lateinit var presenter: LoginClivePresenter
    private var listener: CliveLoginListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_clive_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener = activity as? CliveLoginListener
        presenter = LoginClivePresenter(RendaRex.getComponent().loginCliveInteractor())
        view.findViewById<Button>(R.id.clive_submit_button).setOnClickListener { submit() }
        view.findViewById<TextView>(R.id.clive_switch_form).setOnClickListener { presenter.toggleState() }
        // Attached last, because attachView at once draws the sign-in form into the view set up
        // above.
        presenter.attachView(this)
    }

    /**
     * Trims the field. The non-null assertion holds because this is called only from the submit
     * button's click.
     */
    private fun text(id: Int) = view!!.findViewById<EditText>(id).text.toString().trim()

    private fun submit() {
        val email = text(R.id.clive_email)
        val password = text(R.id.clive_password)
        // The presenter's state decides the action, so the form on screen and the request agree.
        if (presenter.state == LoginCliveView.ScreenState.LOGIN) {
            // A sign-in reports "concert_live" and a registration reports "register"; the
            // presenter calls back only after its sign-in succeeds.
            presenter.login(email, password) { done("concert_live") }
        } else {
            presenter.register(text(R.id.clive_first_name), text(R.id.clive_last_name), email, password,
                view!!.findViewById<CheckBox>(R.id.clive_marketing).isChecked) { done("register") }
        }
    }

    private fun done(type: String) {
        listener?.setLoginType(type)
        listener?.showPostCliveOrFinish()
    }

    override fun showMessage(message: String) {
        // For example, "missing_fields" shows payment_field_required, an empty backend message
        // shows the generic retry text, and any other message is shown as it is.
        val text = when {
            // An empty field is said as the payment screens say it.
            message == LoginClivePresenter.MISSING_FIELDS -> getString(R.string.payment_field_required)
            message.isEmpty() -> getString(R.string.error_please_try_again)
            else -> message
        }
        Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()
    }

    override fun setLoading(loading: Boolean) {
        view?.findViewById<ProgressBar>(R.id.clive_progress)?.visibility = if (loading) View.VISIBLE else View.GONE
        view?.findViewById<Button>(R.id.clive_submit_button)?.isEnabled = !loading
    }

    private fun setRegisterFieldsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        listOf(R.id.clive_first_name, R.id.clive_last_name, R.id.clive_marketing).forEach {
            view?.findViewById<View>(it)?.visibility = visibility
        }
    }

    override fun showLoginForm() {
        setRegisterFieldsVisible(false)
        view?.findViewById<Button>(R.id.clive_submit_button)?.setText(R.string.login_clive_sign_in)
        view?.findViewById<TextView>(R.id.clive_switch_form)?.setText(R.string.login_clive_create_account)
    }

    override fun showRegisterForm() {
        setRegisterFieldsVisible(true)
        view?.findViewById<Button>(R.id.clive_submit_button)?.setText(R.string.login_clive_register)
        view?.findViewById<TextView>(R.id.clive_switch_form)?.setText(R.string.login_clive_have_account)
    }

    override fun showForgotPassword() {
        showMessage(getString(R.string.login_clive_forgot_password))
    }

    override fun showSocialLogin() {
        // Going back leaves this form for the screen before it.
        activity?.onBackPressed()
    }

    override fun onDestroyView() {
        presenter.release()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = CliveLoginFragment()
    }
}
