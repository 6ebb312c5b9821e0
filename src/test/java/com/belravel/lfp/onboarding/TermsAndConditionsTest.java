/*
 * Checks under Robolectric that the terms deep link is resolved to the terms activity, and that
 * the activity built from that intent shows the title, text and links of a legal config parsed
 * from a test JSON resource. The config is put in the shared singleton before the link is resolved
 * and the activity is built, and it is cleared after each test.
 */
package com.belravel.lfp.onboarding;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.lfp.onboarding.resolvers.TermsConditionsResolver;
import com.belravel.lfp.onboarding.termsandconditions.TermsAndConditionsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import uk.co.spurs.official.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The TERMS_CONDITIONS deep link opens the terms page of the loaded legal config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TermsAndConditionsTest {

    /**
     * The path is relative, so it resolves against the test's working directory and depends on the
     * module root being that directory.
     */
    static TermsConditionsConfigData loadLegalConfig() throws Exception {
        // The legal config as the app reads it from its config feed (JSON through Gson).
        String json = new String(Files.readAllBytes(new File("src/test/resources/server/belravel/lfp/config/legal.json").toPath()), StandardCharsets.UTF_8);
        // Gson maps the JSON fields onto TermsConditionsConfigData by name; a missing file throws
        // rather than returning null.
        return new Gson().fromJson(json, TermsConditionsConfigData.class);
    }

    @After
    public void tearDown() {
        // The singleton is process-wide state that outlives this test, so clearing it keeps the
        // config from leaking into other test classes.
        TermsConditionsConfigSingleton.INSTANCE.setConfig(null);
    }

    @Test
    public void deepLinkOpensTheTermsOfTheLoadedConfig() throws Exception {
        // Both the resolve and the activity built below run after the config is set, so both see
        // the same loaded config.
        TermsConditionsConfigSingleton.INSTANCE.setConfig(loadLegalConfig());
        Intent intent = new TermsConditionsResolver().resolve(new YCUrl("yc://feature/TERMS_CONDITIONS"), RuntimeEnvironment.getApplication());
        assertEquals(TermsAndConditionsActivity.class.getName(), intent.getComponent().getClassName());

        // setup() drives the activity through create, start and resume, so its views are filled
        // before they are read.
        TermsAndConditionsActivity activity = Robolectric.buildActivity(TermsAndConditionsActivity.class, intent).setup().get();
        assertEquals("Club terms", ((TextView) activity.findViewById(R.id.lfp_terms_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.lfp_terms_text)).getText().toString().contains("club terms"));
        LinearLayout links = activity.findViewById(R.id.lfp_terms_links_container);
        // The served config is expected to yield exactly one link row, a TextView whose text is
        // asserted next.
        assertEquals(1, links.getChildCount());
        assertEquals("Privacy policy", ((TextView) links.getChildAt(0)).getText().toString());
    }
}
