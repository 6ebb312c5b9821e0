/*
 * Exercises the venue, user, quiz, vote and redemption interactors against the local server
 * through DataTestRule, reading results with blocking calls since Rx runs inline. The redemption
 * test checks the on-device order item references before and after the saved items are sent.
 */
package com.rendarex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rendarex.data.client.model.v2.response.GetVenuesResponse;
import com.rendarex.data.database.model.OrderItemDbReference;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.interactor.venue.VenueInteractorImpl;
import com.rendarex.data.interactor.vote.VoteInteractor;
import com.rendarex.data.model.VoteQuestion;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.repository.vote.VoteRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Venues, the user profile, quiz, vote and offline redemption. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngagementInteractorsTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Test
    public void venuesAndUserProfile() {
        GetVenuesResponse venues = new VenueInteractorImpl().getVenuesV3().blockingGet();
        assertEquals("Training Centre", venues.getItems().get(1).getName());
        assertEquals("fan@example.com", RendaRexData.getComponent().userInteractor().getUserById("7").blockingGet().getEmail());
    }

    @Test
    public void firstQuizAndEachVoteQuestion() {
        assertEquals("Matchday quiz", RendaRexData.getComponent().quizInteractor().getFirstQuiz().blockingGet().getTitle());
        // getQuestions emits one question at a time; toList gathers them, and each question keeps
        // its own answer list.
        List<VoteQuestion> questions = new VoteInteractor(new VoteRepository(RendaRexData.getComponent().rendaRexApiServiceV3()))
                .getQuestions().toList().blockingGet();
        assertEquals(2, questions.size());
        assertEquals("Son", questions.get(0).getAnswerList().get(0).getAnswer());
    }

    @Test
    public void redemptionMadeOfflineIsSentLater() {
        // Scheduling stores one reference per order item id, here 31 and 32, each not yet
        // redeemed.
        RendaRexData.getComponent().redemptionInteractor().scheduleRedemption(Arrays.asList(31, 32), "4321");
        // A repository built on the same context reads the store the interactor wrote, so it sees
        // the scheduled items.
        OrderItemRepository stored = new OrderItemRepository(data.context);
        assertEquals(2, stored.getOrderItemDbReferenceInDb().size());
        assertFalse(stored.getOrderItemDbReferenceInDb().get(0).isRedeemed());

        // Sending the saved items marks every stored reference redeemed. It makes one redeem POST
        // per item, under the device id dev1 that the rule wrote.
        RendaRexData.getComponent().redemptionInteractor().redeemSavedOrderItems().toList().blockingGet();

        for (OrderItemDbReference reference : stored.getOrderItemDbReferenceInDb()) {
            assertTrue(reference.isRedeemed());
        }
        assertEquals(2, data.count("POST", "/rendarex/v1.1/device/dev1/rendarex-app/order/redeem"));
    }
}
