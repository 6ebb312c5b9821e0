/*
 * Injects a network utility into a cache request interceptor that has already been constructed, by
 * writing its networkUtil field directly. Injection therefore has to come after construction.
 */
package com.rendarex.data.interceptor;

import com.rendarex.data.util.NetworkUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CacheRequestInterceptor_MembersInjector
    implements MembersInjector<CacheRequestInterceptor> {
  private final Provider<NetworkUtil> networkUtilProvider;

  public CacheRequestInterceptor_MembersInjector(Provider<NetworkUtil> networkUtilProvider) {
    this.networkUtilProvider = networkUtilProvider;
  }

  public static MembersInjector<CacheRequestInterceptor> create(Provider<NetworkUtil> networkUtilProvider) {
    return new CacheRequestInterceptor_MembersInjector(networkUtilProvider);
  }

  public static void injectNetworkUtil(CacheRequestInterceptor instance, NetworkUtil networkUtil) {
    // A direct field assignment from another class, which compiles only because the field is
    // visible within this package.
    instance.networkUtil = networkUtil;
  }

  public void injectMembers(CacheRequestInterceptor instance) {
    // Fetches a value from the provider on every injection.
    injectNetworkUtil(instance, networkUtilProvider.get());
  }
}
