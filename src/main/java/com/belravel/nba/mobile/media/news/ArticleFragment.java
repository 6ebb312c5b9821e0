/*
 * Builds the article view from its arguments: the title, date and HTML body as text, and the image
 * loaded with Picasso or hidden. The body size comes from an ARG_TEXT_SIZE argument if one is
 * present. Otherwise it comes from textSize(), which subclasses can override and which by default
 * reads the shared ARTICLE_TEXT_SIZE.
 */
package com.belravel.nba.mobile.media.news;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import uk.co.spurs.official.R;

/**
 * One news article: its image, headline, date and body, the body in the text size chosen in the
 * app settings (ARTICLE_TEXT_SIZE, in sp).
 */
public class ArticleFragment extends Fragment {

    /**
     * Public and mutable, and read whenever a view is built without a size argument, so a change
     * affects articles opened afterwards.
     */
    public static int ARTICLE_TEXT_SIZE = 16;

    protected static final String ARG_TITLE = "article title";
    protected static final String ARG_DATE = "article date";
    protected static final String ARG_BODY = "article body";
    protected static final String ARG_IMAGE_URL = "article image url";
    public static final String ARG_TEXT_SIZE = "article text size";

    public static ArticleFragment newInstance(String title, String date, String body, String imageUrl) {
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(articleArgs(title, date, body, imageUrl));
        return fragment;
    }

    /**
     * Protected and static, so subclasses can build the same four-key bundle and add their own
     * keys.
     */
    protected static Bundle articleArgs(String title, String date, String body, String imageUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DATE, date);
        args.putString(ARG_BODY, body);
        args.putString(ARG_IMAGE_URL, imageUrl);
        return args;
    }

    /** The body text size this screen uses. */
    protected int textSize() {
        return ARTICLE_TEXT_SIZE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_article_fragment, container, false);
        // Missing arguments become an empty bundle, so every field below falls back to its
        // default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        ((TextView) view.findViewById(R.id.news_article_title)).setText(args.getString(ARG_TITLE, ""));
        ((TextView) view.findViewById(R.id.news_article_date)).setText(args.getString(ARG_DATE, ""));

        TextView body = view.findViewById(R.id.news_article_body);
        // getString with a default also returns the default when the stored value is null, so a
        // null body shows as empty text.
        String html = args.getString(ARG_BODY, "");
        // From VERSION_CODES.N on, the two-argument fromHtml is used in legacy mode; older
        // versions only have the one-argument form.
        body.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
        // setTextSize takes sp. Example: BlogActivity passes 16, so the body is 16sp whatever
        // ARTICLE_TEXT_SIZE holds.
        body.setTextSize(args.getInt(ARG_TEXT_SIZE, textSize()));

        ImageView image = view.findViewById(R.id.news_article_image);
        String imageUrl = args.getString(ARG_IMAGE_URL);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        return view;
    }
}
