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

public class CollectionTimeline implements Timeline<Tweet> {
    final Long collectionId;

    CollectionTimeline(Long collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    public List<Tweet> items() {
        return new ArrayList<>();
    }

    public static class Builder {
        private Long collectionId;

        public Builder id(Long collectionId) {
            this.collectionId = collectionId;
            return this;
        }

        public CollectionTimeline build() {
            if (collectionId == null) {
                throw new IllegalStateException("collection id must not be null");
            }
            return new CollectionTimeline(collectionId);
        }
    }
}
