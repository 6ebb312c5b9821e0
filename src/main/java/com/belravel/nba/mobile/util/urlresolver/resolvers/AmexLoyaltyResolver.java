/*
 * Turns the AMEX_LOYALTY_PAGE feature into one of two intents: the account landing page or the
 * loyalty user hub. The choice depends on whether the LOYALTY feature uses SSO, is authenticated
 * and has its terms accepted. Either intent then gets a button label, taken from the URL's
 * linkLabel parameter or a fixed default.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

public class AmexLoyaltyResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"AMEX_LOYALTY_PAGE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        boolean acceptedTnC = BelravelAccountManager.userHasAcceptedTnCs(SSOConfigData.SSOFeatureType.LOYALTY);
        boolean isSSO = BelravelAccountManager.isSSOFeature(SSOConfigData.SSOFeatureType.LOYALTY);
        boolean isAuthenticated = BelravelAccountManager.isFeatureAuthenticated(SSOConfigData.SSOFeatureType.LOYALTY);

        Intent i;

        DLog.v("Amex|Loyalty", "Launching Amex Loyalty: logged in: " + (isAuthenticated) + " accepted terms: " + acceptedTnC);
        // The landing page is chosen only for an SSO feature whose user is either not
        // authenticated or has not accepted the terms. For example, SSO with login but no
        // acceptance still lands on the landing page, while a non-SSO feature always goes to the
        // hub.
        if (isSSO && (!isAuthenticated || !acceptedTnC)) {
            i = BelravelAccountManager.initLandingPage(context, SSOConfigData.SSOFeatureType.LOYALTY, ycUrl, false);
        } else {
            i = LoyaltyManager.initUserHub(context, false, false, title);
        }
        String btnLabel = ycUrl.getQueryParameter("linkLabel");
        // An absent or empty linkLabel falls back to "GO TO HUB", and the label goes on whichever
        // intent was chosen above.
        if (TextUtils.isEmpty(btnLabel)) {
            btnLabel = "GO TO HUB";
        }
        i.putExtra("Extra default button link label", btnLabel);
        return i;
    }
}
