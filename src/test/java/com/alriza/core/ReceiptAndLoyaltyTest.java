/*
 * Opens MainActivity from rendarex links after the rule's entry start: a redeem link leads to
 * ReceiptDetailActivity for order 7, and the loyalty tickets link shows a dialog that sends a
 * membership number for validation and shows the answer as its message. open() builds main from a
 * view intent and idles; validate() fills the dialog and presses its positive button; message()
 * reads the shown message. The refused case swaps the rule's server for one serving another
 * directory before the dialog sends anything.
 */
package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alriza.core.activity.main.MainActivity;
import com.google.gson.Gson;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.ReceiptDetailActivity;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** MainActivity's redeem link showing the order's receipt, and its loyalty tickets link's check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiptAndLoyaltyTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() throws InterruptedException {
        // The entry starts with no stored user; the redeem test stores one afterwards, just before
        // opening main.
        data.startEntry();
    }

    private MainActivity open(String link) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link), data.context, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aRedeemLinkShowsTheOrdersReceipt() {
        // Signed in only now, after the entry start, so main finds the stored profile and token
        // when it handles the link.
        Preferences preferences = new Preferences(data.context);
        preferences.saveUserProfile(new Gson().fromJson("{\"token\":\"u1\",\"email\":\"fan@example.com\"}", UserProfile.class));
        preferences.saveOAuthToken(new OAuthToken("access", 3600, "bearer", "", "refresh", null));
        // The 7 in the link is the order whose receipt is asked for.
        Intent next = shadowOf(open("rendarex://redeem/7")).getNextStartedActivity();
        assertEquals(ReceiptDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity receipt = Robolectric.buildActivity(ReceiptDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The header, its subtitle and the first row all come from the served order.
        assertEquals("Match day food", ((TextView) receipt.findViewById(R.id.header_title)).getText().toString());
        assertEquals("RX7", ((TextView) receipt.findViewById(R.id.header_subtitle)).getText().toString());
        assertEquals("2 × Pie", ((TextView) receipt.findViewById(R.id.row_title)).getText().toString());
    }

    private AlertDialog validate(String number) {
        // The answers reach the dialog on the main looper, once it shows, as on a device.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        // The link makes main show the loyalty_dialog fragment; its AlertDialog is reached through
        // getDialog.
        MainActivity activity = open("rendarex://loyaltytickets");
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("loyalty_dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.loyalty_number)).setText(number);
        // The positive button sends the number; the idle lets the answer reach the dialog on the
        // main looper.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Asserted shown, so a message set on a view that is not displayed fails.
        assertTrue(message.isShown());
        return message.getText().toString();
    }

    @Test
    public void aMembershipIsValidated() {
        AlertDialog dialog = validate("1234");
        assertEquals("Your membership is confirmed", message(dialog));
        // One press sends exactly one POST to loyalty group 4's validate path.
        assertEquals(1, data.count("POST", "/rendarex/v2/loyalty-groups/4/validate"));
    }

    @Test
    public void aRefusedMembershipShowsTheServersAnswer() throws Exception {
        // The first server is stopped and one on the loyaltyrefused directory is put in the rule's
        // field, before validate opens main, so the number is sent after the swap.
        data.server.stop();
        data.server = localserver.LocalServer.start(new File("src/test/resources/server/rendarex/loyaltyrefused"));
        // The dialog shows the server's refusal text itself.
        assertEquals("Unknown membership number", message(validate("0000")));
    }
}
