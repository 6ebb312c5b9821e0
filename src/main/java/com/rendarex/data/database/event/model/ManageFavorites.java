package com.rendarex.data.database.event.model;

import io.reactivex.x;

public interface ManageFavorites {
    /**
     * Emits whether the event with this id is marked as a favourite.
     */
    x<Boolean> isFavorite(int eventId);
}
