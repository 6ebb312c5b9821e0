/*
 * Shows a single web page in a WebViewFragment, choosing which page from intent extras and then
 * from the launch URI. onCreate resolves the page type and the JavaScript flag, leaves early if no
 * page type remains, then builds the layout, fragment and toolbar. Pressing back runs the default
 * handling and then starts MainActivity.
 */
package com.alriza.core.activity.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.alriza.core.activity.main.MainActivity;
import com.rendarex.common.activity.BaseActivity2;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.sdk.fragment.WebViewFragment;

import timber.log.Timber;
import uk.co.spurs.official.R;

public class PageActivity extends BaseActivity2 {

    /**
     * Starts as ABOUT so a missing extras bundle still yields a page, but an extras bundle without
     * "param_type" makes getParcelable return null here.
     */
    private PageType pageType = PageType.ABOUT;
    /**
     * Never reassigned in this class, so every fragment gets HTML.
     */
    private PageFormat format = PageFormat.HTML;


    @Override
    public boolean hasUpNavigation() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so MainActivity is started even though this activity is already going
        // away.
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(mainActivityIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean enableJS = true;

        // Resolve from parameter
        try {
            // With no extras bundle getExtras() is null, the call throws, and the catch keeps the
            // current value.
            pageType = getIntent().getExtras().getParcelable("param_type");
        } catch (Exception e) {
            Timber.d("Cannot find mPageType");
        }

        // Resolve from parameter
        try {
            enableJS = getIntent().getExtras().getBoolean("param_javascript", true);
        } catch (Exception e) {
            Timber.d("Cannot find ARG_PARAM_JS");
        }

        // Resolve from the launch URI (host + path matches a page name)
        Uri data = getLaunchUri();
        if (data != null) {
            // Example: a URI with host "a" and path "/b" gives "a/b", which must equal a PageType
            // name apart from letter case.
            String name = data.getHost() + data.getPath();

            for (PageType t : PageType.values()) {
                // A URI match wins over the extra, and the first matching constant is taken.
                if (t.getName().equalsIgnoreCase(name)) {
                    pageType = t;
                    break;
                }
            }
        }

        // Completely failed - exit the activity
        if (pageType == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_page);

        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second stacked copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(com.belrelia.sdk.ui.R.id.container, WebViewFragment.newInstance(pageType, format, enableJS)).commit();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

    }

}
