/*
 * Fetches an event and an order through the component's interactors, then checks what each leaves
 * on the device. The favoured event is read back from device storage, and the order is answered
 * again after the server has stopped.
 */
package com.rendarex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.rendarex.data.client.model.OrderV3;
import com.rendarex.data.client.model.event.Event;
import com.rendarex.data.client.model.event.EventAction;
import com.rendarex.data.client.model.event.EventActionType;
import com.rendarex.data.database.event.EventSharedPreferencesManager;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl;
import com.rendarex.data.model.OrderStatusV3;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Events and favourites, and orders answered from the device when the network fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventsAndOrdersTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Test
    public void eventIsFetchedAndKeptAsAFavourite() {
        Event event = RendaRexData.getComponent().eventInteractor().getEventById(12).blockingGet();
        assertEquals("Spurs v Rivals", event.getTitle());

        // Marks event 12 as going, with the first action type. blockingFirst waits for the first
        // emission, by which time the event has been stored.
        new EventFavoriteInteractorImpl().addEventToFavorite(event, 1L, EventAction.GOING, EventActionType.values()[0]).blockingFirst();

        assertEquals(12, new EventSharedPreferencesManager(data.context).getItem(12).blockingGet().getId());
        // A separate interactor instance answers isFavorite from the stored event, not from state
        // kept by the instance that added it.
        assertTrue(new EventFavoriteInteractorImpl().isFavorite(12).blockingGet());
    }

    @Test
    public void orderIsAnsweredFromTheDeviceWhenOffline() {
        OrderV3 online = RendaRexData.getComponent().orderInteractor().getOrderByIdV3(9).blockingGet();
        assertEquals(OrderStatusV3.READY, online.getStatus());

        // Stopping the server makes the second lookup fail on the network, so order 9 must come
        // from what the first lookup stored.
        data.server.stop();
        OrderV3 offline = RendaRexData.getComponent().orderInteractor().getOrderByIdV3(9).blockingGet();
        assertEquals(1009, offline.getOrderNumber());
    }
}
