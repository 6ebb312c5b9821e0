/*
 * Calls the fixture, social post, loyalty and tier interactors against the local server, checking
 * both the parsed answers and the requests sent, which last finds by exact path. The loyalty case
 * goes through a repository built from the component's v2 API service and preferences, so the
 * venue selected in preferences feeds the group lookup. Refusals surface as the call adapter's
 * ApiCallException wrapping the HTTP error.
 */
package com.rendarex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.rendarex.data.client.RxErrorHandlingCallAdapterFactory;
import com.rendarex.data.client.model.v2.response.Fixture;
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse;
import com.rendarex.data.client.model.v2.response.SocialPostResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.di.component.DataComponent;
import com.rendarex.data.interactor.loyalty.LoyaltyInteractorImpl;
import com.rendarex.data.interactor.seatSelection.TiersInteractorImpl;
import com.rendarex.data.model.Tiers;
import com.rendarex.data.model.socialpost.SocialPostSource;
import com.rendarex.data.repository.loyalty.LoyaltyRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import localserver.LocalServer;
import retrofit2.adapter.rxjava2.HttpException;

/** Fixtures, social posts, loyalty groups and seat tiers, each through its interactor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportSocialAndLoyaltyTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    private LocalServer.Request last(String path) {
        // reduce keeps the later of each pair, so the most recent request for the path is
        // returned; get throws if the path was never requested.
        return data.server.requests().stream().filter(r -> r.path.equals(path)).reduce((a, b) -> b).get();
    }

    @Test
    public void nextFixtureIsTheEarliestOrderableOneAndNetworkOnlySkipsTheCache() {
        DataComponent component = RendaRexData.getComponent();
        Fixture next = component.fixtureInteractor().getNextUpcomingFixtures().blockingGet().getFixtures().get(0);
        assertEquals("Rivals", next.getAway().getName());
        String query = last("/rendarex/v3/sport/fixtures").query;
        // The next fixture is requested as a single result, sorted by start time ascending,
        // orderable, and starting after a given time; the value of startAtAfter is not checked.
        assertTrue(query, query.contains("order[eventDates.startAt]=asc") && query.contains("pageSize=1")
                && query.contains("canOrder=1") && query.contains("startAtAfter="));

        // Both lookups pass true, which skips the cache, so the server sees two GETs for fixture 7
        // and the second answer is parsed afresh.
        component.fixtureInteractor().getFixtureById(7, true).blockingGet();
        assertEquals(Integer.valueOf(2), component.fixtureInteractor().getFixtureById(7, true).blockingGet().getHomeScore().getGoals());
        assertEquals(2, data.count("GET", "/rendarex/v3/sport/fixtures/7"));
    }

    @Test
    public void socialPostsKeepTheirSourceAndType() {
        SocialPostResponse posts = RendaRexData.getComponent().socialPostInteractor().getSocialPostList().blockingGet();
        // Source and image presence are parsed per post: the first is a Twitter post with an
        // image, the second a Facebook post without one.
        assertEquals(SocialPostSource.TWITTER, posts.getSocialEvents().get(0).getSource());
        assertTrue(posts.getSocialEvents().get(0).hasImage());
        assertEquals(SocialPostSource.FACEBOOK, posts.getSocialEvents().get(1).getSource());
        assertTrue(!posts.getSocialEvents().get(1).hasImage());
        // Posts are requested in a single page of 500.
        assertTrue(last("/rendarex/v3/social-posts").query.contains("pageSize=500"));
    }

    @Test
    public void loyaltyGroupOfTheSelectedVenueIsValidatedOrRefused() {
        DataComponent component = RendaRexData.getComponent();
        // Venue 5, stored in preferences, becomes the venueId of the loyalty group request.
        component.preferences().updateSelectedVenueId(5);
        LoyaltyInteractorImpl loyalty = new LoyaltyInteractorImpl(
                new LoyaltyRepository(component.rendaRexApiService(), component.preferences()));
        assertEquals("Season ticket holders", loyalty.getLoyaltyGroup().blockingGet().getName());
        assertTrue(last("/rendarex/v2/loyalty-groups").query.contains("venueId=5"));

        LoyaltyValidateResponse ok = loyalty.validateLoyalty(4, Collections.singletonMap("membership", "123")).blockingGet();
        assertEquals("Welcome", ok.getTitle());
        // The membership fields go as a JSON body to the group's validate path.
        assertTrue(last("/rendarex/v2/loyalty-groups/4/validate").body.contains("\"membership\":\"123\""));

        try {
            loyalty.validateLoyalty(9, Collections.singletonMap("membership", "0")).blockingGet();
            fail("a refused membership number gives an error");
        } catch (RxErrorHandlingCallAdapterFactory.ApiCallException e) {
            // The refused number comes back as a 422; the cause of ApiCallException is the rxjava2
            // adapter's HttpException, which carries that code.
            assertEquals(422, ((HttpException) e.getCause()).code());
        }
    }

    @Test
    public void seatTiersOfAVenueComeWithTheirChildTiers() {
        // Tiers for venue 5: the first emission is the top tier, whose first child carries a
        // validation pattern.
        Tiers stand = new TiersInteractorImpl(5).getTiersObservable().blockingFirst();
        assertEquals("Stand", stand.getName());
        assertTrue(stand.hasChild());
        assertTrue(stand.getChildTierList().get(0).hasRegex());
    }
}
