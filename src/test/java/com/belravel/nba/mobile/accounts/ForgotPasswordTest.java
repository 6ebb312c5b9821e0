/*
 * Walks the three-step password recovery screen against a local server. An e-mail is submitted,
 * then a PIN (after a short one is refused locally), then a new password. The screen's
 * RecoveryState is polled between steps, and the recorded requests are checked for the PIN and
 * password. A second test serves an unknown-address answer and checks that the server's message is
 * shown and the screen stays on the e-mail step.
 */
package com.belravel.nba.mobile.accounts;

import static com.belravel.nba.mobile.accounts.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

/** Password recovery: the e-mail, the pin entry and the new password, each sent to the sign-on server. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Fills the generic input and clicks the first request_button found, which the e-mail and
     * new-password steps use.
     */
    private static void submit(YCForgotPasswordActivity screen, String value) {
        ((EditText) screen.findViewById(R.id.input)).setText(value);
        screen.findViewById(R.id.request_button).performClick();
    }

    @Test
    public void emailThenPinThenNewPasswordResetsThePassword() throws Exception {
        // Only the reset folder is served, so the answers come from the recovery fixtures; each
        // test starts and stops its own server.
        LocalServer server = LocalServer.start(new File("src/test/resources/server/belravel/reset"));
        try {
            YCForgotPasswordActivity screen = Robolectric.buildActivity(YCForgotPasswordActivity.class).setup().get();
            submit(screen, "fan@example.com");
            // The state advances only after the server answers the e-mail request.
            waitFor(() -> screen.getState() == YCForgotPasswordActivity.RecoveryState.ENTER_RECOVERY_PIN);
            // The pin entry: a short pin is refused before anything is sent.
            ((EditText) screen.findViewById(R.id.input_pin)).setText("123");
            // The lookup is scoped to step_container so that the PIN step's button is clicked
            // rather than another view with the same id.
            screen.findViewById(R.id.step_container).findViewById(R.id.request_button).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Three digits are rejected with a local dialog, so no validate request is made for
            // "123".
            assertEquals("Enter a valid 6 digit PIN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ((EditText) screen.findViewById(R.id.input_pin)).setText("123456");
            screen.findViewById(R.id.step_container).findViewById(R.id.request_button).performClick();
            waitFor(() -> screen.getState() == YCForgotPasswordActivity.RecoveryState.ENTER_NEW_PASSWORD);
            // The new-password step reuses the generic input, so the plain helper works here.
            submit(screen, "n3w-secret");
            // The activity finishes after a successful reset; the asserts below read the requests
            // recorded by then.
            waitFor(screen::isFinishing);
            assertTrue(screen.isFinishing());
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/reset/validate") && r.body.contains("123456")));
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/reset/finish") && r.body.contains("n3w-secret")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unknownEmailShowsTheServersMessageAndStaysOnTheEmailStep() throws Exception {
        // The root folder is served, whose answer for this address is an error carrying the
        // message checked below.
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            YCForgotPasswordActivity screen = Robolectric.buildActivity(YCForgotPasswordActivity.class).setup().get();
            submit(screen, "nobody@example.com");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("No account uses this e-mail address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // After the error, the state is still the first step, so the user can correct the
            // address.
            assertEquals(YCForgotPasswordActivity.RecoveryState.ENTER_EMAIL, screen.getState());
        } finally {
            server.stop();
        }
    }
}
