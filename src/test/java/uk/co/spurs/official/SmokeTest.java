package uk.co.spurs.official;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resources() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Spurs", c.getString(R.string.app_name));
        assertEquals(androidx.appcompat.R.attr.actionBarSize, R.attr.actionBarSize);
    }
}
