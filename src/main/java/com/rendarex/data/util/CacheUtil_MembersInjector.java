/*
 * Fills the cache field of a CacheUtil that already exists, using a Provider of an OkHttp Cache.
 * injectMembers asks the provider for a value on each call and hands it to injectCache, which
 * writes the field directly; a caller that already holds a Cache can call injectCache alone.
 */
package com.rendarex.data.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheUtil_MembersInjector implements MembersInjector<CacheUtil> {
    private final Provider<Cache> cacheProvider;

    public CacheUtil_MembersInjector(Provider<Cache> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<CacheUtil> create(Provider<Cache> cacheProvider) {
        return new CacheUtil_MembersInjector(cacheProvider);
    }

    @Override
    public void injectMembers(CacheUtil instance) {
        injectCache(instance, cacheProvider.get());
    }

    public static void injectCache(CacheUtil instance, Cache cache) {
        instance.cache = cache;
    }
}
