/*
 * This answers on any thread, the main one included, while Play services' client throws there.
 */
package playservices;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id, which a device has and this host lacks
 * (AdvertisingIdClient binds to Play services): the device's id, one per run, ad tracking not
 * limited. A global shadow of every Robolectric run (src/test/resources/robolectric.properties).
 */
@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {
    private static final String ID = UUID.randomUUID().toString();

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(ID, false);
    }
}
