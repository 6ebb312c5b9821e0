// Stand-in for Realm's RealmResults (io.realm:realm-android-library), part of the Realm stand-in:
// see Realm.java for why. Called members only.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The managed objects a query matched, in the order they were stored. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    /**
     * This is a fixed snapshot taken by findAll, while Realm's results update themselves as the
     * store changes.
     */
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes the first matched object from its Realm; false when there is none. */
    public boolean deleteFirstFromRealm() {
        realm.checkInTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        realm.store.remove(objects.remove(0));
        return true;
    }
}
