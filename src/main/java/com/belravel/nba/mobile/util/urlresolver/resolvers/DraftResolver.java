/*
 * Resolves DRAFT and DRAFT_LIST to the same Intent for DraftResultsActivity. The URL's parameters
 * are ignored, and the localized draft link label is added under the shared default-button-label
 * extra key.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.draft.results.DraftResultsActivity;

import uk.co.spurs.official.R;

public class DraftResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        Intent intent = new Intent(context, DraftResultsActivity.class);
        intent.putExtra("Extra default button link label", context.getString(R.string.draft_open_link_label));
        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"DRAFT", "DRAFT_LIST"};
    }

}
