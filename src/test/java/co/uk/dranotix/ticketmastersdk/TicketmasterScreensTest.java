/*
 * Drives the SDK's sign-in, event and ticket screens under Robolectric, against a LocalServer
 * started from the resources directory before each test and stopped after it. Every callback of
 * the error handler appends a line of text to reports, so a test can assert the exact sequence of
 * calls. waitFor polls a condition while idling the main looper, because the screens are filled
 * from server replies that arrive after setup returns.
 */
package co.uk.dranotix.ticketmastersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import co.uk.dranotix.ticketmastersdk.views.AuthActivity;
import co.uk.dranotix.ticketmastersdk.views.EventListActivity;
import co.uk.dranotix.ticketmastersdk.views.TicketsActivity;
import localserver.LocalServer;

/** Ticketmaster sign-in, the event list and the tickets of an event, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class TicketmasterScreensTest {

    private final List<String> reports = new ArrayList<>();
    private final TicketmasterErrorHandler handler = new TicketmasterErrorHandler() {
        @Override public void authenticateError(String errorMessage) { reports.add("authenticateError " + errorMessage); }
        @Override public void authenticated() { reports.add("authenticated"); }
        @Override public void errorCallback(String errorMessage) { reports.add("error " + errorMessage); }
        @Override public void eventsLoaded() { reports.add("eventsLoaded"); }
    };
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times, 25 ms apart, about five seconds in all, idling the main looper each
     * time so posted callbacks run; the final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Takes the next activity started through the application context off Robolectric's queue, so
     * each call sees a later one.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void signInCodeLoadsTheEventsWhoseTicketsOpenAndWhichStayForOffline() throws Exception {
        // login starts AuthActivity, whose login page address carries the api key, the user name
        // and the redirect uri checked below.
        TicketmasterSdk.INSTANCE.login("fan@example.com", handler, RuntimeEnvironment.getApplication());
        Intent auth = nextStarted();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        AuthActivity authActivity = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
        Uri login = shadowOf(authActivity).getNextStartedActivityForResult().intent.getData();
        assertEquals("spursapp", login.getQueryParameter("apikey"));
        assertEquals("fan@example.com", login.getQueryParameter("username"));
        assertEquals("tmspursapp://dl", login.getQueryParameter("redirect_uri"));

        // Ticketmaster's page sends the browser back to the redirect uri with a code.
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("tmspursapp://dl?code=abc"));
        redirect.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class, redirect).setup().get();
        ListView list = events.findViewById(R.id.eventList);
        // Waiting for the adapter lets the code exchange and the event fetch finish before the
        // reports and the server's request log are checked.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("authenticated", "eventsLoaded"), reports);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Spurs v Arsenal", ((TextView) row.findViewById(R.id.eventName)).getText().toString());
        // The server's request log shows that the code from the redirect reached the token
        // endpoint in the request body.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/oauth/token") && r.body.contains("code=abc")));

        // Clicking the first row starts TicketsActivity; its intent is built into a screen whose
        // list the test reads straight away, with no wait.
        list.performItemClick(row, 0, 0);
        Intent tickets = shadowOf(events).getNextStartedActivity();
        assertEquals(TicketsActivity.class.getName(), tickets.getComponent().getClassName());
        TicketsActivity ticketScreen = Robolectric.buildActivity(TicketsActivity.class, tickets).setup().get();
        ListView ticketList = ticketScreen.findViewById(R.id.ticketList);
        assertEquals(2, ticketList.getAdapter().getCount());
        assertEquals("Ticket T1 · order 77", ticketList.getAdapter().getItem(0));

        // The next sign-in goes straight to the events with the kept token.
        TicketmasterSdk.INSTANCE.login("fan@example.com", handler, RuntimeEnvironment.getApplication());
        // The second login starts an activity directly, carrying the token kept from the first
        // exchange as an extra.
        assertEquals("tm-token-1", nextStarted().getStringExtra("token"));
    }

    @Test
    public void finlandSignInOpensTicketmastersFinnishPageOverHttps() {
        Intent auth = AuthActivity.Companion.createIntent("spursapp", TicketmasterDomain.FINLAND, "fan@example.com",
                RuntimeEnvironment.getApplication());
        AuthActivity authActivity = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
        Uri login = shadowOf(authActivity).getNextStartedActivityForResult().intent.getData();
        // Clearing the query leaves only scheme, host and path to compare; the domain picks both
        // the host and the account_source parameter.
        assertEquals("https://ticketmaster.fi/oauth/authorize", login.buildUpon().clearQuery().build().toString());
        assertEquals("member-mfx-finland", login.getQueryParameter("account_source"));
    }

    @Test
    public void eventListWithoutCodeTokenOrKeptEventsCloses() throws Exception {
        // After login, the event list is built with no intent, so there is no code in it to
        // exchange, and the test expects it to be finishing once setup returns.
        TicketmasterSdk.INSTANCE.login("new@example.com", handler, RuntimeEnvironment.getApplication());
        EventListActivity events = Robolectric.buildActivity(EventListActivity.class).setup().get();
        assertTrue(events.isFinishing());
    }
}
