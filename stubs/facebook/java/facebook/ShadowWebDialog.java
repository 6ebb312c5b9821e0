/*
 * Unlike the real WebDialog, whose OAuth redirect comes from the page the user signs in on, this
 * shadow answers by itself: after the real onCreate it posts that redirect to the main looper, so
 * the token arrives only when that looper next runs.
 */
package facebook;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.internal.WebDialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Facebook's login page, which a device loads from Facebook and this host does not (a
 * Robolectric WebView loads no page). With no Facebook app on the device, the SDK's login
 * (FacebookActivity) opens the OAuth dialog page in its WebDialog; the stand-in page signs in its one
 * Facebook user and sends the dialog to the page's redirect_uri with a new access token for the
 * permissions asked, as Facebook's page does. Other dialogs load as before. A global shadow of every
 * Robolectric run (src/test/resources/robolectric.properties).
 */
@Implements(WebDialog.class)
public class ShadowWebDialog extends ShadowDialog {
    /** The stand-in's Facebook user. */
    public static final String USER_ID = "1000000000000001";
    private static final long EXPIRES_IN = 60L * 24 * 3600;

    @RealObject
    private WebDialog dialog;

    @Implementation
    protected void onCreate(Bundle state) {
        WebDialogReflector real = reflector(WebDialogReflector.class, dialog);
        real.onCreate(state);
        WebView web = real.getWebView();
        String url = web == null ? null : shadowOf(web).getLastLoadedUrl();
        if (url == null || !Uri.parse(url).getPath().endsWith("/dialog/oauth")) {
            return;
        }
        Uri page = Uri.parse(url);
        String scope = page.getQueryParameter("scope");
        // Fragment values pass two decodings in the SDK: the token and payload use no '+', '=' or '%'.
        String payload = Base64.encodeToString(("{\"user_id\":\"" + USER_ID + "\"}").getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.NO_PADDING);
        String answer = page.getQueryParameter("redirect_uri")
                + "#access_token=EAA" + UUID.randomUUID().toString().replace("-", "")
                + "&expires_in=" + EXPIRES_IN
                + "&signed_request=" + Integer.toHexString(payload.hashCode()) + "." + payload
                + "&granted_scopes=" + Uri.encode(scope == null ? "" : scope);
        WebViewClient client = shadowOf(web).getWebViewClient();
        new Handler(Looper.getMainLooper()).post(() -> client.shouldOverrideUrlLoading(web, answer));
    }

    @ForType(WebDialog.class)
    interface WebDialogReflector {
        @Direct
        void onCreate(Bundle state);

        WebView getWebView();
    }
}
