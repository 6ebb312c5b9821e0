/*
 * Resolves MHOME and HOME links to whichever home activity class YCUrlResolver reports, adding the
 * home link label as the default button label.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

public class HomeResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"MHOME", "HOME"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        // parseYCUrl is not called because nothing from the URL is used; the class is looked up on
        // each call instead of being fixed here.
        final Intent intent =  new Intent(context, YCUrlResolver.get().getHomeActivityClass());
        intent.putExtra("Extra default button link label", context.getString(R.string.home_link_label));
        return intent;
    }
}
