/*
 * Opens PageActivity as main does, with a PageType under param_type, and checks that its web view
 * loads the terms page from the served host and that back finishes the page and starts
 * MainActivity.
 */
package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alriza.core.activity.main.MainActivity;
import com.alriza.core.activity.page.PageActivity;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.api.type.PageType;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.spurs.official.R;

/** A content page as MainActivity opens it (its type under "param_type"); back returns to main. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Test
    public void pageShowsItsContentAndBackGoesToMain() {
        // Started inside the test, since this class has no @Before.
        RendaRex.modulesInit(data.context, "app1", "key1");
        // The Parcelable cast picks the putExtra overload that takes a Parcelable, so the PageType
        // is stored as one.
        Intent intent = new Intent(data.context, PageActivity.class).putExtra("param_type", (android.os.Parcelable) PageType.TERMS);
        Activity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = page.findViewById(R.id.web_view);
        // Only the start of the loaded address is checked, so any query parameters after the
        // format one still pass.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://localhost:8089/rendarex/content/page/terms?format=html"));

        // Back both finishes the page and starts MainActivity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
