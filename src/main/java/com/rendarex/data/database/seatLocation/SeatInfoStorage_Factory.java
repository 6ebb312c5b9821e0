/*
 * Dagger factory that wires a SeatInfoStorage to a SeatLocationLocalStorage supplied by a
 * provider. Each get call goes through provideInstance, fetches the storage from the provider at
 * that moment and returns a fresh SeatInfoStorage; this class caches nothing between calls.
 */
package com.rendarex.data.database.seatLocation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeatInfoStorage_Factory implements Factory<SeatInfoStorage> {
    private final Provider<SeatLocationLocalStorage> seatLocationLocalStorageProvider;

    public SeatInfoStorage_Factory(Provider<SeatLocationLocalStorage> seatLocationLocalStorageProvider) {
        this.seatLocationLocalStorageProvider = seatLocationLocalStorageProvider;
    }

    public static SeatInfoStorage_Factory create(Provider<SeatLocationLocalStorage> seatLocationLocalStorageProvider) {
        return new SeatInfoStorage_Factory(seatLocationLocalStorageProvider);
    }

    /**
     * Direct construction path for code that already holds the storage, skipping the provider
     * entirely.
     */
    public static SeatInfoStorage newSeatInfoStorage(SeatLocationLocalStorage seatLocationLocalStorage) {
        return new SeatInfoStorage(seatLocationLocalStorage);
    }

    public static SeatInfoStorage provideInstance(Provider<SeatLocationLocalStorage> seatLocationLocalStorageProvider) {
        return new SeatInfoStorage(seatLocationLocalStorageProvider.get());
    }

    @Override // javax.inject.Provider
    public SeatInfoStorage get() {
        return provideInstance(this.seatLocationLocalStorageProvider);
    }
}
