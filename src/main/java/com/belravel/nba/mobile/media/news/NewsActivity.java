/*
 * Loads one news article and shows it. getIntent builds the launch intent carrying the article id,
 * and getLoadingUrl reads that id back to build the feed url. loadWithNode copies the article's
 * fields from the parsed feed, and populate hands those fields to a new article fragment. The
 * fields are state shared between these steps, so populate relies on loadWithNode having run
 * first; before that they hold empty strings and a null image url.
 */
package com.belravel.nba.mobile.media.news;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import uk.co.spurs.official.R;

/**
 * A native news article, loaded by its id from the article feed and shown in the article
 * fragment.
 */
public class NewsActivity extends LoadingActivity {

    public static final String EXTRA_ARTICLE_ID = "news activity extra article id";

    protected String articleId;
    protected String title = "";
    protected String date = "";
    protected String body = "";
    protected String imageUrl;

    public static Intent getIntent(Context context, String articleId) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        return intent;
    }

    @Override
    protected String getLoadingUrl() {
        // Kept in a field, not only put in the url, because getAnalyticsMinorString reports it
        // later; a missing extra gives null, which string concatenation turns into the text
        // "null".
        articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        return BaseConfig.getBaseUrl(getOverrideLeagueString())
                + getString(R.string.LOADING_PATH_ARTICLE) + articleId;
    }

    @Override
    protected void loadWithNode(Node node) {
        // Accepts either the Article node itself or a wrapper holding one; a node that is neither
        // named Article nor has an Article child is read as it stands.
        Node article = "Article".equals(node.name) || !node.hasChildWithName("Article") ? node : node.getChildWithName("Article");
        title = valueOf(article.getTextForChild("Title"));
        date = valueOf(article.getTextForChild("Date"));
        body = valueOf(article.getTextForChild("Body"));
        // Left null when absent, unlike the text fields, which become empty strings.
        imageUrl = article.getTextForChild("ImageUrl");
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.news_activity);
    }

    @Override
    protected void populate() {
        setTitle(getString(R.string.ARTICLE_SCREEN_TITLE));
        // commitAllowingStateLoss lets the fragment swap go through even if populate runs after
        // the activity's state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.news_activity_container, createArticleFragment())
                .commitAllowingStateLoss();
    }

    protected ArticleFragment createArticleFragment() {
        return RedesignNewsArticleFragment.newInstance(title, date, body, imageUrl);
    }

    @Override
    public String getAnalyticsMinorString() {
        return articleId;
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }
}
