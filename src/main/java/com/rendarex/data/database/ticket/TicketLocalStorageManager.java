/*
 * Declares local storage for tickets over TicketEntity and Ticket, adding a removeAll operation to
 * the LocalStorage contract.
 */
package com.rendarex.data.database.ticket;

import com.rendarex.data.client.model.v2.response.Ticket;
import com.rendarex.data.database.root.LocalStorage;
import com.rendarex.data.database.ticket.model.TicketEntity;

public interface TicketLocalStorageManager extends LocalStorage<TicketEntity, Ticket> {
    void removeAll();
}
