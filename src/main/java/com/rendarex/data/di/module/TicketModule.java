/*
 * Supplies the ticket interactor, and each call constructs a fresh TicketInteractorImpl, so two
 * calls never return the same object.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.tickets.TicketInteractor;
import com.rendarex.data.interactor.tickets.TicketInteractorImpl;

/**
 * Tickets module
 */
public final class TicketModule {
    public final TicketInteractor provideTicketInteractor() {
        return new TicketInteractorImpl();
    }

}
