/*
 * Fills in the API service of a TicketRepository after it is built. injectMembers pulls one
 * service from the stored provider per call and passes it to the static setter, which callers can
 * also use with a service of their own.
 */
package com.rendarex.data.repository.tickets;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketRepository_MembersInjector implements MembersInjector<TicketRepository> {
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

    public TicketRepository_MembersInjector(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    }

    public static MembersInjector<TicketRepository> create(Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        // Each call returns a new injector; nothing is shared between them.
        return new TicketRepository_MembersInjector(rendaRexApiServiceV3Provider);
    }

    @Override
    public void injectMembers(TicketRepository instance) {
        injectRendaRexApiServiceV3(instance, rendaRexApiServiceV3Provider.get());
    }

    public static void injectRendaRexApiServiceV3(TicketRepository instance, RendaRexApiServiceV3 rendaRexApiServiceV3) {
        // Assigns the field directly, so it must stay non-private.
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3;
    }
}
