/*
 * Shadows that route sign-in through local code: only the bind with the sign-in action gets
 * Broker, posted on the main looper, while other binds run ConnectionTracker's own code;
 * ChooserShadow runs the hub's real onCreate, then on a first start shows a dialog whose pick or
 * cancel comes back to the hub as a GOOGLE_SIGN_IN result.
 */
package playservices;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;
import com.google.android.gms.common.stats.ConnectionTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Google Play services' sign-in, which a device has and this host lacks: Play services
 * are installed (the availability check answers SUCCESS, for every Google API client), the sign-in
 * service binds (a GoogleApiClient with the sign-in API connects; other Play services' services bind
 * as before, to nothing), and the account chooser that SignInHubActivity asks Play services for shows
 * the stand-in's one Google account: choosing it answers with that account (its id, e-mail, and an ID
 * token for the app's server client id when one is asked for), cancelling it answers "cancelled".
 * Global shadows of every Robolectric run (src/test/resources/robolectric.properties).
 */
public final class ShadowGoogleSignIn {
    /** The stand-in's Google account. */
    public static final String ID = "104000000000000000001";
    public static final String EMAIL = "spurs.fan@gmail.com";
    public static final String NAME = "Spurs Fan";

    private static final String GMS = "com.google.android.gms";
    private static final String SIGN_IN_SERVICE = "com.google.android.gms.auth.api.signin.service.START";
    private static final String SIGN_IN_DESCRIPTOR = "com.google.android.gms.auth.api.signin.internal.ISignInService";
    private static final String GOOGLE_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private ShadowGoogleSignIn() {
    }

    @Implements(GooglePlayServicesUtilLight.class)
    public static class AvailabilityShadow {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            // Answers SUCCESS whatever context and minApkVersion are, whereas Play services' check
            // reports missing, disabled or outdated Play services instead.
            return ConnectionResult.SUCCESS;
        }
    }

    /** Play services' binding: the sign-in service is the stand-in's broker, the rest as before. */
    @Implements(ConnectionTracker.class)
    public static class ServiceShadow {
        @RealObject
        private ConnectionTracker real;

        @Implementation
        protected boolean zza(Context context, String client, Intent intent, ServiceConnection connection, int flags) {
            if (!SIGN_IN_SERVICE.equals(intent.getAction())) {
                return reflector(TrackerReflector.class, real).zza(context, client, intent, connection, flags);
            }
            ComponentName service = new ComponentName(GMS, SIGN_IN_SERVICE);
            new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(service, new Broker()));
            return true;
        }
    }

    @ForType(ConnectionTracker.class)
    interface TrackerReflector {
        @Direct
        boolean zza(Context context, String client, Intent intent, ServiceConnection connection, int flags);
    }

    /** Hands a client its service, as Play services' broker does once the client has bound. */
    static final class Broker extends IGmsServiceBroker.Stub {
        @Override
        public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws android.os.RemoteException {
            Binder service = new Binder();
            service.attachInterface(null, SIGN_IN_DESCRIPTOR);
            // The binder carries only the sign-in descriptor and implements none of
            // ISignInService's calls, which Play services' own service does.
            callbacks.onPostInitComplete(ConnectionResult.SUCCESS, service, null);
        }
    }

    /** The hub runs as it comes; what it asks of Play services is answered by the account chooser. */
    @Implements(SignInHubActivity.class)
    public static class ChooserShadow extends ShadowActivity {
        @RealObject
        private SignInHubActivity hub;

        @Implementation
        protected void onCreate(Bundle state) {
            reflector(HubReflector.class, hub).onCreate(state);
            if (state != null || hub.isFinishing()) {
                return;
            }
            Intent request = new Intent(GOOGLE_SIGN_IN).setPackage(GMS);
            Bundle config = hub.getIntent().getBundleExtra("config");
            GoogleSignInOptions options = ((SignInConfiguration) config.getParcelable("config")).zzm();
            new AlertDialog.Builder(hub)
                    .setTitle("Choose an account")
                    .setItems(new String[]{EMAIL}, (dialog, which) -> answer(request, Activity.RESULT_OK,
                            new Intent().putExtra("signInAccount", signInAccount(options))))
                    .setOnCancelListener(dialog -> answer(request, Activity.RESULT_CANCELED,
                            new Intent().putExtra("errorCode", CommonStatusCodes.CANCELED)))
                    .show();
        }

        private void answer(Intent request, int resultCode, Intent data) {
            receiveResult(request, resultCode, data);
        }
    }

    @ForType(SignInHubActivity.class)
    interface HubReflector {
        @Direct
        void onCreate(Bundle state);
    }

    /** The stand-in's account as Play services hands it to the hub, with what the options ask for. */
    static SignInAccount signInAccount(GoogleSignInOptions options) {
        try {
            JSONArray scopes = new JSONArray();
            for (Scope scope : options.getScopes()) {
                scopes.put(scope.getScopeUri());
            }
            long now = System.currentTimeMillis() / 1000;
            JSONObject json = new JSONObject()
                    .put("id", ID).put("email", EMAIL).put("displayName", NAME)
                    .put("expirationTime", String.valueOf(now + 3600))
                    .put("obfuscatedIdentifier", Integer.toHexString(ID.hashCode()))
                    .put("grantedScopes", scopes);
            if (options.isIdTokenRequested()) {
                json.put("tokenId", idToken(options.getServerClientId(), now));
            }
            GoogleSignInAccount account = GoogleSignInAccount.zaa(json.toString());
            Constructor<SignInAccount> constructor = SignInAccount.class.getDeclaredConstructor(String.class, GoogleSignInAccount.class, String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(EMAIL, account, ID);
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An ID token (a JWT, unsigned) for the server client id: the account's id and e-mail. */
    private static String idToken(String audience, long now) throws JSONException {
        JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com").put("aud", audience)
                .put("sub", ID).put("email", EMAIL).put("iat", now).put("exp", now + 3600);
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // The header names alg none and the signature part is empty, whereas Google's ID tokens
        // are RS256-signed, so checking this one's signature against Google's keys fails.
        return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
    }
}
