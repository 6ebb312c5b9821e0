/*
 * Asynchronous favorite check for an event id, answered once through an RxJava Single.
 */
package com.rendarex.data.database.event.model;

import io.reactivex.Single;
public interface ManageFavorites {
    Single<Boolean> isFavorite(int eventId);
}
