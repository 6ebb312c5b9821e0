/*
 * Fills the firebaseManager and networkUtil fields of a TicketViewUtil from Dagger providers.
 * injectMembers asks each provider for a value on every call, firebaseManager first, and passes it
 * to the static inject methods, which assign the field directly and can also be called without
 * providers. create is a static factory that does the same as the constructor.
 */
package com.rendarex.sdk.util;

import com.rendarex.data.util.NetworkUtil;
import com.rendarex.sdk.interactor.firebase.FirebaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketViewUtil_MembersInjector implements MembersInjector<TicketViewUtil> {
  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<NetworkUtil> networkUtilProvider;

  public TicketViewUtil_MembersInjector(Provider<FirebaseManager> firebaseManagerProvider,
      Provider<NetworkUtil> networkUtilProvider) {
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.networkUtilProvider = networkUtilProvider;
  }

  public static MembersInjector<TicketViewUtil> create(Provider<FirebaseManager> firebaseManagerProvider,
      Provider<NetworkUtil> networkUtilProvider) {
    return new TicketViewUtil_MembersInjector(firebaseManagerProvider, networkUtilProvider);
  }

  public static void injectFirebaseManager(TicketViewUtil instance,
      FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectNetworkUtil(TicketViewUtil instance, NetworkUtil networkUtil) {
    instance.networkUtil = networkUtil;
  }

  @Override
  public void injectMembers(TicketViewUtil instance) {
    // Providers are read at injection time rather than at construction, so repeated injections may
    // receive different instances depending on the provider's scope.
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectNetworkUtil(instance, networkUtilProvider.get());
  }
}
