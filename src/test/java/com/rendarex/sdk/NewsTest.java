/*
 * Covers the news screens. It checks the article list and the id passed when an item is tapped, a
 * deep link with no numeric id opening the list, next-page loading while scrolling, and moving
 * from one article to the next. The lists get no layout pass of their own here, so each test
 * measures and lays them out by hand before reading view holders. One test swaps the io scheduler
 * for a TestScheduler so network work runs only when triggered.
 */
package com.rendarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alriza.core.activity.main.MainActivity;
import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.activity.news.NewsArticlesActivity;
import com.rendarex.sdk.external.RendaRex;
import com.rendarex.sdk.fragment.news.swipefragment.NewsSwipeArticleFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** News: the list of articles, an article opened from it, and the swipe to the next one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // Sets up the SDK modules with a test app id and key before any news screen is built.
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void listOpensAnArticle() {
        NewsArticlesActivity activity = Robolectric.buildActivity(NewsArticlesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.news_list);
        list.measure(0, 0);
        // Laid out at 480 by 800 so the first row has a view holder;
        // findViewHolderForAdapterPosition gives null for rows not laid out.
        list.layout(0, 0, 480, 800);
        android.view.View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Derby", ((TextView) first.findViewById(R.id.news_item_title)).getText().toString());
        first.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The tapped article's id 5 travels in ARTICLE_NEWS_ID; 0 here would mean the extra was
        // missing.
        assertEquals(5, opened.getIntExtra("ARTICLE_NEWS_ID", 0));
    }

    @Test
    public void aNewsLinkWithoutANumberOpensTheList() throws InterruptedException {
        data.startEntry();
        // The link's last part is 'latest', not a number, so there is no article id to pass on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rendarex://newsarticle/latest"), data.context, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No article id: the news screen shows its list.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsArticlesActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.hasExtra("ARTICLE_NEWS_ID"));
    }

    @Test
    public void scrollingWhileTheNextPageLoadsAsksForItOnce() {
        TestScheduler io = new TestScheduler();
        // Every io task now waits for triggerActions, so a page can be held mid-load while the
        // list scrolls.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        NewsArticlesActivity activity = Robolectric.buildActivity(NewsArticlesActivity.class).setup().get();
        io.triggerActions();
        RecyclerView list = activity.findViewById(R.id.news_list);
        list.measure(0, 0);
        // Only 40 pixels tall, so the first page overfills it and a small scroll moves it on.
        list.layout(0, 0, 480, 40);
        // The next page is asked for and still loading while the user scrolls on.
        list.scrollBy(0, 10);
        io.triggerActions();
        // Two GETs in all: the first page plus the next one once; a repeat while that page was
        // pending would make three.
        assertEquals(2, data.count("GET", "/rendarex/v3/media/news"));
    }

    @Test
    public void articleSwipesToTheNextOne() {
        Intent intent = new Intent(data.context, NewsArticlesActivity.class).putExtra("ARTICLE_NEWS_ID", 5);
        NewsArticlesActivity activity = Robolectric.buildActivity(NewsArticlesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView heading = activity.findViewById(R.id.news_article_heading);
        assertEquals("Derby", heading.getText().toString());

        NewsSwipeArticleFragment fragment = (NewsSwipeArticleFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.news_article_container);
        // showNext moves to the following article; the idle lets the heading rebind to it.
        fragment.showNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Draw", heading.getText().toString());
    }
}
