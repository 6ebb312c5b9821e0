/*
 * Declares storage of entities behind RxJava types: reads return a Single list or a Maybe item,
 * while writes and removal run as direct calls.
 */
package com.rendarex.data.database;

import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.List;

public interface LocalStorage<Entity, Model> {

    Single<List<Entity>> getAllItems();

    /**
     * Maybe allows an implementation to complete with no value when no item has this id.
     */
    Maybe<Entity> getItem(int id);

    void addItem(Entity entity);

    void addAllItems(List<? extends Entity> entityList);

    /**
     * Returns the removed entity synchronously, unlike the reactive reads.
     */
    Entity removeItem(int id);
}
