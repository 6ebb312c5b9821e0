/*
 * Reuses the news screen and only swaps in its own text size for the article fragment.
 */
package com.belravel.nba.mobile.media.blogs;

import com.belravel.nba.mobile.media.news.ArticleFragment;
import com.belravel.nba.mobile.media.news.NewsActivity;

/**
 * A native blog post: loaded and shown like a news article, its body in the blog text size.
 */
public class BlogActivity extends NewsActivity {

    public static int ARTICLE_TEXT_SIZE = 16;

    @Override
    protected ArticleFragment createArticleFragment() {
        ArticleFragment fragment = ArticleFragment.newInstance(title, date, body, imageUrl);
        // An explicit argument wins over the fragment's textSize(), so blogs use this field rather
        // than ArticleFragment's.
        fragment.getArguments().putInt(ArticleFragment.ARG_TEXT_SIZE, ARTICLE_TEXT_SIZE);
        return fragment;
    }
}
