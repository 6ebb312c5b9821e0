/*
 * Generic contract for a local store of entities keyed by integer id, returning reads through
 * RxJava types.
 */
package com.rendarex.data.database.root;

import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.List;

public interface LocalStorage<Entity, Model> {
    void addItem(Entity entity);

    void addAllItems(List<? extends Entity> list);

    Single<List<Entity>> getAllItems();

    Maybe<Entity> getItem(int id);

    Entity removeItem(int id);
}
