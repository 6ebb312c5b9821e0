/*
 * Robolectric tests of linking a Ticketmaster account: the accounts screen (LinkAccountActivity)
 * lists the accounts, and its link button opens YCLoginActivity in link mode. The login's result
 * is then handed back to the accounts screen. Before each test a LocalServer is started from the
 * test resources and the sign-in config is loaded; after each test the server is stopped. The two
 * linking tests share linkTicketmaster, which drives the whole round trip and can swap the server
 * for one that refuses the link. The third test skips the screens and writes the saved preferences
 * directly, then checks that the managers read them back.
 */
package com.belravel.nba.mobile.accounts;

import static com.belravel.nba.mobile.accounts.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.veritix.VeritixManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

/** The linking of a further account, from the accounts screen that the settings open. */
@RunWith(RobolectricTestRunner.class)
public class LinkAccountTest {

    /**
     * Not final, because linkTicketmaster can replace it with a server started from another
     * folder; tearDown stops whichever server is held here.
     */
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The folder is resolved against the working directory, so the tests expect to run from
        // the module root.
        server = LocalServer.start(new File("src/test/resources/server"));
        SignInTest.loadSignInConfig(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Links Ticketmaster from the accounts screen; returns the answer the accounts screen shows. */
    private Button linkTicketmaster(String refusedFolder) throws Exception {
        // setup() takes the accounts screen through create, start and resume, so its list is
        // filled before it is read.
        ActivityController<LinkAccountActivity> controller = Robolectric.buildActivity(LinkAccountActivity.class).setup();
        LinkAccountActivity accounts = controller.get();
        LinearLayout list = accounts.findViewById(R.id.accounts_list);
        // The list holds exactly two rows and Ticketmaster is the first, so row 0's button is the
        // one clicked and re-read.
        assertEquals(2, list.getChildCount());
        assertEquals("TICKETMASTER", ((TextView) list.getChildAt(0).findViewById(R.id.account_name)).getText().toString());
        Button link = list.getChildAt(0).findViewById(R.id.account_button);
        assertEquals(app.getString(R.string.link_account), link.getText().toString());
        link.performClick();

        // Robolectric records started activities instead of launching them, so the login intent is
        // taken from the shadow and built by hand below; its link extra must be true.
        Intent loginIntent = shadowOf(accounts).getNextStartedActivity();
        assertTrue(loginIntent.getBooleanExtra(YCLoginActivity.EXTRA_LINK_ACCOUNT, false));
        // Pausing stands in for the accounts screen going behind the login screen; resume below
        // then runs with the result already delivered.
        controller.pause();
        if (refusedFolder != null) {
            // The default server is stopped before the refused folder is started, presumably
            // because both would serve the same address; the field now holds the new server, so
            // tearDown stops it.
            server.stop();
            server = LocalServer.start(new File(refusedFolder));
        }
        YCLoginActivity login = Robolectric.buildActivity(YCLoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.input_email)).setText("tm-fan");
        ((EditText) login.findViewById(R.id.input_password)).setText("1234");
        // The login click works asynchronously, so the helper polls until the login screen
        // finishes rather than reading its result at once.
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        // This plays the part of onActivityResult, passing on the login's result code and intent;
        // it must come before resume so the resumed screen shows the new link state.
        shadowOf(accounts).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        controller.resume();
        // The list is looked up again after resume instead of reusing the earlier row.
        return ((LinearLayout) accounts.findViewById(R.id.accounts_list)).getChildAt(0).findViewById(R.id.account_button);
    }

    @Test
    public void unlinkedAccountIsLinkedThroughItsSignInWorkflow() throws Exception {
        Button button = linkTicketmaster(null);
        assertTrue(BelravelAccountManager.isAccountLinked(AuthenticationType.TICKETMASTER));
        // The link must have reached the server as a request whose path ends in /sso/link and
        // whose body carries the user name that was typed.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/sso/link") && r.body.contains("tm-fan")));
        assertEquals(app.getString(R.string.unlink_account), button.getText().toString());
    }

    @Test
    public void refusedLinkShowsTheAuthenticationError() throws Exception {
        Button button = linkTicketmaster("src/test/resources/server/belravel/refused");
        // The error dialog can appear after the helper returns, so the test polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("There was a problem authenticating this account.  Please try again later.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(BelravelAccountManager.isAccountLinked(AuthenticationType.TICKETMASTER));
        // After a refused link the button still offers to link.
        assertEquals(app.getString(R.string.link_account), button.getText().toString());
    }

    @Test
    public void linkedAccountsSavedByAnEarlierRunAreAuthorized() {
        // A new process: nothing held in memory, only what the link saved.
        TicketmasterManager.logout(app);
        VeritixManager.logout(app);
        // Expiry one hour (3,600,000 ms) from now, as epoch milliseconds in a string, so the saved
        // tickets count as unexpired.
        String expiry = String.valueOf(System.currentTimeMillis() + 3600000);
        // commit() writes synchronously, so the managers' reads below see these values.
        app.getSharedPreferences("Ticketmaster Preferences", Context.MODE_PRIVATE).edit()
                .putString("user name", "tm-fan").putString("ticket", "t1").putString("expiration", expiry).commit();
        app.getSharedPreferences("Veritix Preferences", Context.MODE_PRIVATE).edit()
                .putString("ticket", "t1").putString("expiration", expiry).commit();
        // With the in-memory state cleared by logout, authorization and the account id can only
        // come from these preferences.
        assertTrue(TicketmasterManager.isAuthorized());
        assertEquals("tm-fan", TicketmasterManager.getAccountId());
        assertTrue(VeritixManager.isAuthorized());
    }
}
