package com.rendarex.data.database;

import io.reactivex.k;
import io.reactivex.x;

import java.util.List;

/**
 * Local storage for entities; reads are reactive, writes are synchronous.
 */
public interface LocalStorage<Entity, Model> {

    x<List<Entity>> getAllItems();

    k<Entity> getItem(int id);

    void addItem(Entity entity);

    void addAllItems(List<? extends Entity> entityList);

    /**
     * Returns the removed entity.
     */
    Entity removeItem(int id);
}
