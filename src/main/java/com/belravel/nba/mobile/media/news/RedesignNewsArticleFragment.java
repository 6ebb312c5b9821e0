/*
 * Builds the article fragment from the four article strings through the shared articleArgs bundle,
 * and takes its text size from the static ARTICLE_TEXT_SIZE.
 */
package com.belravel.nba.mobile.media.news;

/**
 * The redesigned news article screen; its body follows its own text size setting.
 */
public class RedesignNewsArticleFragment extends ArticleFragment {

    /**
     * Static and mutable, so a change affects every instance that calls textSize afterwards.
     */
    public static int ARTICLE_TEXT_SIZE = 16;

    public static RedesignNewsArticleFragment newInstance(String title, String date, String body, String imageUrl) {
        RedesignNewsArticleFragment fragment = new RedesignNewsArticleFragment();
        fragment.setArguments(articleArgs(title, date, body, imageUrl));
        return fragment;
    }

    @Override
    protected int textSize() {
        return ARTICLE_TEXT_SIZE;
    }
}
