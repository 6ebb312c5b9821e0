/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android), which the registry does not
 * serve (the kit is discontinued). Only the members that the app calls; there is no Twitter
 * service here: no session is ever active, sign-in fails with TwitterAuthException and timelines
 * hold no tweets.
 */
package com.twitter.sdk.android.tweetui;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

public class SearchTimeline implements Timeline<Tweet> {
    final String query;

    SearchTimeline(String query) {
        this.query = query;
    }

    @Override
    public List<Tweet> items() {
        return new ArrayList<>();
    }

    public static class Builder {
        private String query;

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public SearchTimeline build() {
            if (query == null) {
                throw new IllegalStateException("query must not be null");
            }
            return new SearchTimeline(query);
        }
    }
}
