/*
 * Field-injects a TicketInteractorImpl with its shared-preferences ticket store and a NetworkUtil.
 * Both providers are captured at construction and resolved only inside injectMembers. Each value
 * is then written directly into the matching field of the instance.
 */
package com.rendarex.data.interactor.tickets;

import com.rendarex.data.database.ticket.TicketSharedPreferencesManager;
import com.rendarex.data.util.NetworkUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketInteractorImpl_MembersInjector implements MembersInjector<TicketInteractorImpl> {
    /**
     * This provider is typed to the concrete preferences manager, not to the
     * TicketLocalStorageManager interface. The component therefore needs a binding for that
     * concrete class itself.
     */
    private final Provider<TicketSharedPreferencesManager> ticketSharedPreferencesManagerProvider;
    private final Provider<NetworkUtil> networkUtilProvider;

    public TicketInteractorImpl_MembersInjector(Provider<TicketSharedPreferencesManager> ticketSharedPreferencesManagerProvider, Provider<NetworkUtil> networkUtilProvider) {
        this.ticketSharedPreferencesManagerProvider = ticketSharedPreferencesManagerProvider;
        this.networkUtilProvider = networkUtilProvider;
    }

    public static MembersInjector<TicketInteractorImpl> create(Provider<TicketSharedPreferencesManager> ticketSharedPreferencesManagerProvider, Provider<NetworkUtil> networkUtilProvider) {
        return new TicketInteractorImpl_MembersInjector(ticketSharedPreferencesManagerProvider, networkUtilProvider);
    }

    @Override
    public void injectMembers(TicketInteractorImpl instance) {
        // get() runs on every injection, so two interactors share one manager only if its binding
        // is scoped. If the first get() throws, networkUtil is never set.
        injectTicketSharedPreferencesManager(instance, ticketSharedPreferencesManagerProvider.get());
        injectNetworkUtil(instance, networkUtilProvider.get());
    }

    /**
     * These setters are static, so a component can inject a known instance directly without
     * building this class. The target fields must be visible from this package.
     */
    public static void injectTicketSharedPreferencesManager(TicketInteractorImpl instance, TicketSharedPreferencesManager ticketSharedPreferencesManager) {
        instance.ticketSharedPreferencesManager = ticketSharedPreferencesManager;
    }

    public static void injectNetworkUtil(TicketInteractorImpl instance, NetworkUtil networkUtil) {
        instance.networkUtil = networkUtil;
    }
}
