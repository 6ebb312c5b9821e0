/*
 * Supplies LoadingActivity with the event's feed URL, parses the returned node into a VenueEvent,
 * and shows it in an ArticleFragment inside the news layout. The event field links the parsing
 * step to the display step, and populate does nothing until it is set.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.media.news.ArticleFragment;

import uk.co.spurs.official.R;

/**
 * One venue event, loaded by its id: its image, title, date and venue, and its description.
 */
public class EventDetailActivity extends LoadingActivity {

    public static final String EXTRA_EVENT_ID = "event detail activity extra event id";
    /** The event feed, followed by the event id. */
    public static final String EVENT_PATH = "events/";

    private VenueEvent event;

    public static Intent createIntent(Context context, String eventId) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        return intent;
    }

    @Override
    protected String getLoadingUrl() {
        // Example: a base URL ending in "/", then "events/", then the id "42" gives a URL ending
        // in "events/42".
        return BaseConfig.getBaseUrl(getOverrideLeagueString()) + EVENT_PATH + getIntent().getStringExtra(EXTRA_EVENT_ID);
    }

    @Override
    protected void loadWithNode(Node node) {
        // Accepts either a wrapper node with an Event child or the event node itself.
        Node eventNode = node.hasChildWithName("Event") ? node.getChildWithName("Event") : node;
        event = new VenueEvent(eventNode);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.news_activity);
    }

    @Override
    protected void populate() {
        if (event == null) {
            return;
        }
        setTitle(event.title);
        // The day-and-time text is preferred, falling back to the formatted date. For example,
        // dow_time "Sat 7pm" with subVenue "Hall A" gives "Sat 7pm - Hall A"; an empty subVenue
        // leaves just the time.
        String when = event.dow_time.length() > 0 ? event.dow_time : event.date_formatted;
        String where = event.subVenue.length() > 0 ? when + " - " + event.subVenue : when;
        // commitAllowingStateLoss lets the replace go through after the activity has saved its
        // state, where commit would throw; the fragment may then be missing after a restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.news_activity_container, ArticleFragment.newInstance(event.title, where, event.description, event.image_url))
                .commitAllowingStateLoss();
    }

    @Override
    public String getAnalyticsMinorString() {
        // Using the event id as the minor string lets analytics tell individual events apart.
        return getIntent().getStringExtra(EXTRA_EVENT_ID);
    }
}
