/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android), which the registry does not
 * serve (the kit is discontinued). Only the members that the app calls; there is no Twitter
 * service here: no session is ever active, sign-in fails with TwitterAuthException and timelines
 * hold no tweets.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

public class TweetTimelineListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Tweet> tweets;

    TweetTimelineListAdapter(Context context, Timeline<Tweet> timeline) {
        this.context = context;
        this.tweets = timeline.items();
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row here is a plain TextView of the tweet's text, where the real adapter shows
        // tweet views.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItem(position).text);
        return view;
    }

    public static class Builder {
        private final Context context;
        private Timeline<Tweet> timeline;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeline(Timeline<Tweet> timeline) {
            this.timeline = timeline;
            return this;
        }

        /**
         * The style is ignored here, where the real builder applies it to its tweet views.
         */
        public Builder setViewStyle(int style) {
            return this;
        }

        public Builder setOnActionCallback(Callback<Tweet> callback) {
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(context, timeline);
        }
    }
}
