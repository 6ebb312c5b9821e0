/*
 * Gives the Cast framework its options: the receiver is the default media receiver, and no extra
 * session providers are added.
 */
package com.belravel.nba.mobile.video.dice;

import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

/**
 * The cast options that CastContext reads (named in the manifest): the default media receiver,
 * which the DICE player's cast manager loads its videos on.
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // The default receiver plays standard media without a custom receiver app of its own.
        return new CastOptions.Builder()
                .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null here means no session providers besides the framework's own.
        return null;
    }
}
