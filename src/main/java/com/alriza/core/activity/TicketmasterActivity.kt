package com.alriza.core.activity

import android.os.Bundle
import co.uk.dranotix.ticketmastersdk.b_2
import co.uk.dranotix.ticketmastersdk.c
import com.rendarex.common.base.BaseActivity2
import com.rendarex.data.helper.Preferences
import javax.inject.Inject

/**
 * Implements the b_2 callbacks with empty bodies, so any result or error reported back through
 * them is ignored here.
 */
class TicketmasterActivity: BaseActivity2(), b_2 {

    override fun a(errorMessage: String) {}

    override fun b() {}

    override fun b(errorMessage: String) {}

    override fun e_() {}

    @Inject
    lateinit var preferences: Preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInjector.from(this).component().inject(this)
        launchTicketmasterLogin()
    }

    private fun launchTicketmasterLogin() {
        // Hands the stored user email and this activity to the SDK call; the activity then
        // finishes at once, so nothing it shows stays on top of this screen.
        c.a.a(preferences.getUserEmail(), this, applicationContext)

        finish()
    }

}
