/*
 * Calls the data layer's interactors against the local server through DataTestRule, which runs Rx
 * on the calling thread, so blockingGet and blockingFirst return the answers directly. Some
 * interactors come from the component that RendaRexData builds, and others are constructed here
 * around the component's v3 API service. The rule's request counts show whether the network was
 * reached.
 */
package com.rendarex.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.rendarex.data.client.model.menu.FabItem;
import com.rendarex.data.client.model.menu.FabTypes;
import com.rendarex.data.client.model.v2.response.LeagueTableResponse;
import com.rendarex.data.client.model.v2.response.Ticket;
import com.rendarex.data.database.ticket.TicketSharedPreferencesManager;
import com.rendarex.data.database.ticket.model.TicketEntity;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.interactor.leagueTable.LeagueTableInteractorImpl;
import com.rendarex.data.interactor.menus.MenusInteractorImpl;
import com.rendarex.data.interactor.news.NewsInteractorImpl;
import com.rendarex.data.model.LightshowResponse;
import com.rendarex.data.repository.menus.MenusRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** News, menus, light shows, league table and tickets, each through the interactor the screens use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentInteractorsTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Test
    public void newsFallsBackToTheNetworkWhenNothingIsCached() {
        // With nothing stored for item 5, the news lookup goes to the server exactly once.
        assertEquals("Derby day", new NewsInteractorImpl().getNewsById(5).blockingGet().getHeadline());
        assertEquals(1, data.count("GET", "/rendarex/v3/media/news/5"));
    }

    @Test
    public void extendedMenuBecomesAMenuButtonAndItsEntries() {
        // The home menu comes out as a stream of items: first the menu button itself, then one
        // item per entry. Two items therefore mean one entry, the Shop link with its deep link.
        List<FabItem> items = new MenusInteractorImpl(new MenusRepository(RendaRexData.getComponent().rendaRexApiServiceV3()))
                .getFABMenus("home").toList().blockingGet();
        assertEquals(2, items.size());
        assertEquals(FabTypes.MENUFAB, items.get(0).getFABtype());
        assertEquals("Shop", items.get(1).getFABTitle());
        assertEquals("app://shop", items.get(1).getFABDeepLink());
    }

    @Test
    public void lightShowsAndLeagueTable() {
        // blockingFirst takes only the first emission of the light show stream; its first show
        // carries two colours.
        LightshowResponse shows = RendaRexData.getComponent().lightShowInteractor().getLightshowList().blockingFirst();
        assertEquals(2, shows.getItems().get(0).getColours().size());
        LeagueTableResponse table = new LeagueTableInteractorImpl().getLeagueTableByCompetition(3).blockingGet();
        assertEquals("Spurs", table.getItems().get(0).getTeam());
        assertEquals(25, table.getItems().get(0).getPoints());
    }

    @Test
    public void ticketsAreKeptOnTheDeviceBetweenRuns() {
        List<Ticket> tickets = RendaRexData.getComponent().ticketInteractor().getTickets().blockingGet();
        assertEquals("Spurs v Rivals", tickets.get(0).getTitle());

        // A new storage object, as after a restart, reads what the fetch stored.
        List<TicketEntity> stored = new TicketSharedPreferencesManager(data.context).getAllItems().blockingGet();
        assertEquals(1, stored.size());
        assertEquals("42", stored.get(0).getEventId());
    }
}
