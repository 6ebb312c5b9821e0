/*
 * Maps the SCORES feature link to an embedded ScoresFragment. resolve returns no Intent, so the
 * link works only where a screen hosts a fragment. resolveFragment reads the link's id and passes
 * the round and compId query values through unchanged.
 */
package com.belravel.nba.mobile.scores;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.match_center.fragments.ScoresFragment;

/**
 * The SCORES feature of the FA apps: the round's scores around the grounds (ScoresFragment), shown
 * in place where a screen embeds the link (yc://feature/SCORES?id=..&round=..&compId=..).
 */
public class FAScoresResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl url, Context context) {
        return null;
    }

    @Override
    public Fragment resolveFragment(YCUrl url, Context context) {
        // Runs before the next line reads the inherited id field.
        parseYCUrl(url);
        return ScoresFragment.newInstance(id, url.getQueryParameter("round"), url.getQueryParameter("compId"));
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"SCORES"};
    }
}
