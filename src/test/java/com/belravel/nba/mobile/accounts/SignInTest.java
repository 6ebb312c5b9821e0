/*
 * Drives the sign-in flow under Robolectric against a local server started per test, after the
 * sign-in config is loaded. A gated deep link is resolved to the landing page, and its buttons are
 * found by label and clicked to reach the login or register screens. Successes are checked through
 * the account manager state and the requests the server recorded. Failures swap in a server from
 * the refused folder and check the dialog text. The static helpers waitFor, loadSignInConfig and
 * signInThroughTheApi are also used by other test classes in the package.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import uk.co.spurs.official.R;

/** The sign-in landing page that a gated link opens, and the e-mail sign-in it leads to. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Replaced by some tests with a refusing server after the screen is built; tearDown stops
     * whichever instance is current.
     */
    private LocalServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds, idling the main looper each time
     * so posted callbacks and UI updates run. It returns silently on timeout, so callers assert
     * afterwards. A condition already true returns at once without idling.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Loads the sign-in config from the local server (already running). */
    public static void loadSignInConfig(Application app) throws InterruptedException {
        // Starts the config fetch; the wait ends once the login workflow is available, which later
        // screens need.
        BelravelAccountManager.initializeBelraVelAccount(app);
        waitFor(() -> BelravelAccountManager.getWorkflow(SSOConfigData.WorkflowType.BELRAVEL_LOGIN) != null);
    }

    /** Signs the user in through the account manager, as the sign-in screen does. */
    public static void signInThroughTheApi(Application app) throws InterruptedException {
        loadSignInConfig(app);
        RegistrationData login = new RegistrationData();
        login.setEmail("fan@example.com");
        login.setPassword("secret");
        // The null argument is passed as-is; the result arrives asynchronously, so the call is
        // followed by a wait until the user is authenticated.
        BelravelAccountManager.authenticateUser(AuthenticationType.BELRAVEL, null, login);
        waitFor(BelravelAccountManager::isUserAuthenticated);
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        // The config needs the server running, hence the order.
        loadSignInConfig(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the label, or null;
     * contentEquals compares the CharSequence, so styled text still matches.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private SSOLandingActivity openLandingFromGatedLink() {
        // The gate link names the feature it guards and carries, URL-encoded, the link to open
        // after sign-in; the resolver answers with the landing page for it.
        Intent landingIntent = YCUrlResolver.get().resolveUrl(
                new YCUrl("yc://feature/AUTH_GATE?featureID=SETTINGS&ycURL=yc%3A%2F%2Ffeature%2FFEEDBACK"),
                app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(SSOLandingActivity.class.getName(), landingIntent.getComponent().getClassName());
        SSOLandingActivity landing = Robolectric.buildActivity(SSOLandingActivity.class, landingIntent).setup().get();
        // A REGISTER label shows the landing page has built its buttons from the config.
        assertNotNull(viewWithText(landing.findViewById(R.id.button_frame), "REGISTER"));
        return landing;
    }

    /**
     * The label's TextView may not carry the listener, so the loop climbs parents until one does;
     * a missing label or listener-less chain throws.
     */
    private static Intent clickButton(SSOLandingActivity landing, String label) {
        View button = viewWithText(landing.findViewById(R.id.button_frame), label);
        while (!button.hasOnClickListeners()) button = (View) button.getParent();
        button.performClick();
        // Returns the intent the click started, or null if none was started.
        return shadowOf(landing).getNextStartedActivity();
    }

    private YCLoginActivity openLoginFromGatedLink() {
        Intent loginIntent = clickButton(openLandingFromGatedLink(), "LOG IN");
        assertEquals(YCLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        return Robolectric.buildActivity(YCLoginActivity.class, loginIntent).setup().get();
    }

    private static void signIn(YCLoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.input_email)).setText("fan@example.com");
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void gatedLinkOpensTheLandingPageWhoseLogInSignsTheUserIn() throws Exception {
        YCLoginActivity login = openLoginFromGatedLink();
        signIn(login, "secret");
        waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(BelravelAccountManager.isUserAuthenticated());
        assertEquals("T-2f9c", BelravelAccountManager.getCachedAccessTicket());
        // findFirst().get() throws if no ticket request was made, which also fails the test.
        LocalServer.Request ticket = server.requests().stream().filter(r -> r.path.endsWith("/sso/ticket")).findFirst().get();
        assertTrue(ticket.body, ticket.body.contains("fan@example.com"));
    }

    @Test
    public void emptySignInSaysWhatIsMissingAndSendsNothing() throws Exception {
        YCLoginActivity login = openLoginFromGatedLink();
        // An empty password is caught locally and reported with the missing-fields message.
        signIn(login, "");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.register_missing_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No ticket request is recorded, showing validation stopped the sign-in before the
        // network.
        assertFalse(server.requests().stream().anyMatch(r -> r.path.endsWith("/sso/ticket")));
    }

    @Test
    public void registerButtonCreatesTheAccountWithTheFormsFields() throws Exception {
        Intent intent = clickButton(openLandingFromGatedLink(), "REGISTER");
        YCRegisterAccountActivity register = Robolectric.buildActivity(YCRegisterAccountActivity.class, intent).setup().get();
        assertEquals("Create your account", ((TextView) register.findViewById(R.id.description)).getText().toString());
        ((EditText) register.findViewById(R.id.input_email)).setText("new@example.com");
        ((EditText) register.findViewById(R.id.input_password)).setText("pa55word");
        ((EditText) register.findViewById(R.id.input_first_name)).setText("Ann");
        // The whole window is searched, and the instance check makes sure the match is the button
        // rather than a label with the same text.
        View button = viewWithText(register.getWindow().getDecorView(), "Register");
        assertTrue(button instanceof Button);
        button.performClick();
        waitFor(register::isFinishing);
        // RESULT_OK reports the registration back to the landing page that started it.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(register).getResultCode());
        LocalServer.Request sent = server.requests().stream().filter(r -> r.path.endsWith("/sso/register")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("new@example.com") && sent.body.contains("Ann"));
    }

    @Test
    public void refusedRegistrationShowsItsErrorAndKeepsTheForm() throws Exception {
        Intent intent = clickButton(openLandingFromGatedLink(), "REGISTER");
        YCRegisterAccountActivity register = Robolectric.buildActivity(YCRegisterAccountActivity.class, intent).setup().get();
        // Swapped after the register screen is built, so only the registration request is refused.
        server.stop();
        server = LocalServer.start(new File("src/test/resources/server/belravel/refused"));
        ((EditText) register.findViewById(R.id.input_email)).setText("fan@example.com");
        ((EditText) register.findViewById(R.id.input_password)).setText("pa55word");
        register.findViewById(R.id.register_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("An account with this e-mail already exists.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(register.isFinishing());
    }

    @Test
    public void profileCallKeepsTheUsersNameAndAnswersItsErrorToTheCaller() throws Exception {
        signInThroughTheApi(app);
        // Index 0 holds the success resource and index 1 the failure code; an array lets the
        // anonymous listener store them.
        final Object[] answer = new Object[2];
        BelravelAccountManager.AccountRequestListener listener = new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(com.belravel.nba.mobile.accounts.api.AccountRequestType requestType, Object resource) {
                answer[0] = resource;
            }

            @Override
            public void onFailure(com.belravel.nba.mobile.accounts.api.AccountRequestType requestType, int responseCode,
                                  com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse error) {
                answer[1] = responseCode;
            }
        };
        BelravelAccountManager.getBasicUserProfile(listener);
        waitFor(() -> answer[0] != null);
        // The full name is cached from the successful profile answer.
        assertEquals("Ann Fan", BelravelAccountManager.getUserFullName());

        server.stop();
        server = LocalServer.start(new File("src/test/resources/server/belravel/refused"));
        BelravelAccountManager.getBasicUserProfile(listener);
        waitFor(() -> answer[1] != null);
        // A refused profile call reports its HTTP status to the listener, and the cached name from
        // before is kept.
        assertEquals(404, answer[1]);
        assertEquals("Ann Fan", BelravelAccountManager.getUserFullName());
    }

    @Test
    public void refusedPasswordShowsTheConnectionsErrorAndKeepsTheScreen() throws Exception {
        YCLoginActivity login = openLoginFromGatedLink();
        // The login screen is built against the normal server, so only the sign-in request is
        // refused.
        server.stop();
        server = LocalServer.start(new File("src/test/resources/server/belravel/refused"));
        signIn(login, "wrong");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A refused answer's popup text comes from the connection (RestClient), not the body.
        assertEquals("The server answered with an error (403). Please try again later.", shadowOf(dialog).getMessage().toString());
        assertFalse(login.isFinishing());
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        // The error's REGISTER button follows the step's link to the registration landing page.
        assertEquals("REGISTER", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the work the click posted, so the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent landing = shadowOf(login).getNextStartedActivity();
        assertEquals(SSOLandingActivity.class.getName(), landing.getComponent().getClassName());
        // The landing page is told which feature to show through the "sso feature id" extra.
        assertEquals("REGISTER", landing.getStringExtra("sso feature id"));
    }

    @Test
    public void anErrorBodyWithoutItsCodeAndMessageIsAnUnknownError() {
        // The XML has neither a code nor a message element, so the parsed error code falls back to
        // UNKNOWN; 503 is the HTTP status passed alongside.
        SSOErrorResponse error = new SSOErrorResponse(NodeFactory.nodeFromString("<Error><Detail>Service unavailable</Detail></Error>"), 503);
        assertEquals(SSOErrorResponse.APIErrorCode.UNKNOWN, error.errorCode);
    }
}
