/*
 * Opens the sign-in page in a Custom Tab and finishes itself once that tab returns, so it never
 * shows a screen of its own. createIntent copies the client id, login URL, market and email into
 * extras. onCreate builds the authorize URL from those extras, adding a redirect URI derived from
 * the client id and the device locale. The returned result is ignored and serves only as the
 * signal to close.
 */
package co.uk.dranotix.ticketmastersdk.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import co.uk.dranotix.ticketmastersdk.R
import co.uk.dranotix.ticketmastersdk.TicketmasterDomain
import java.util.Locale

/**
 * Authentication page redirecting to Ticketmaster
 * for authentication using a provided email.
 */
internal class AuthActivity: AppCompatActivity() {

    private val requestCode = 100

    /**
     * Any return from the Custom Tab closes this activity, whatever its request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        this.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clientId = this.intent.getStringExtra("clientId")
        val loginUrl = this.intent.getStringExtra("loginUrl")
        val market = this.intent.getStringExtra("market")
        val email = this.intent.getStringExtra("email")
        val redirectUri = "tm${clientId!!.lowercase(Locale.getDefault())}://dl"
        // Locale.toString yields forms such as "en_GB". Only the email is URI-encoded; all other
        // values are inserted as they are.
        val language = Locale.getDefault().toString()
        val uri = Uri.parse(
            "$loginUrl?" +
                    "beta=1&" +
                    "f_app=1&" +
                    "apikey=$clientId&" +
                    "account_source=$market&" +
                    "redirect_uri=$redirectUri&" +
                    "username=${Uri.encode(email)}&" +
                    "language=$language"
        )
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.primary))
        customTabsIntent.intent.data = uri
        // NO_HISTORY keeps the tab out of the back stack once the user leaves it.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        startActivityForResult(customTabsIntent.intent, this.requestCode)
    }

    companion object {
        /**
         * @suppress
         */
        fun createIntent(clientId: String, domain: TicketmasterDomain, email: String, context: Context): Intent {
            val intent = Intent(context, AuthActivity::class.java)
            // NEW_TASK lets callers start this activity from a non-activity context, such as the
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("clientId", clientId)
            intent.putExtra("loginUrl", domain.loginUrl())
            intent.putExtra("market", domain.market())
            intent.putExtra("email", email)
            return intent
        }
    }
}
