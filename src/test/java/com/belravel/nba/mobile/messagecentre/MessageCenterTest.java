/*
 * Covers two inbox screens. The app's own message centre lists messages stored through
 * MessageCache and empties them from its clear-all menu action. The Airship-backed message centre
 * must set its title and place a single inbox view in its container. The first test writes to the
 * cache before building the screen, so the list is read when the screen is created.
 */
package com.belravel.nba.mobile.messagecentre;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.airship.AirshipMessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void listsTheCachedMessagesAndClearsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MessageCache.addMessage(context, Message.compatMessageFrom("Team news is in", "NEWS", null, null, "FA_TOT", "Spurs"));
        // Keeps the two additions at least 2 ms apart on the clock, so they are not made at the
        // same millisecond.
        Thread.sleep(2);
        MessageCache.addMessage(context, Message.compatMessageFrom("Full time", "RESULTS", null, null, "FA_TOT", "Spurs"));

        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // Calls the menu handler directly with a fake item rather than inflating the options menu.
        // Afterwards both the stored list and the empty-state view must reflect the clearing.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.clear_all));
        assertEquals(0, MessageCache.retrieveMessageList(context).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_message).getVisibility());
    }

    @Test
    public void airshipMessageCenterShowsItsInbox() {
        AirshipMessageCenterActivity activity = Robolectric.buildActivity(AirshipMessageCenterActivity.class).setup().get();
        assertEquals("Message Center", activity.getTitle().toString());
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.airship_mc_container)).getChildCount());
    }
}
