// Stand-in for Realm's RealmObject (io.realm:realm-android-library), part of the Realm stand-in:
// see Realm.java for why. Called members only.
package io.realm;

/**
 * Base class of stored model classes. An object made by Realm.createObject is managed: it lives in
 * its Realm until deleted; a copy from copyFromRealm or a plain new object is not.
 */
public abstract class RealmObject {
    transient Realm realm;

    /**
     * Deleted objects read as unmanaged and valid here, while Realm's read as managed and invalid.
     */
    public boolean isManaged() {
        return realm != null;
    }

    public boolean isValid() {
        return realm == null || realm.store.contains(this);
    }

    public Realm getRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by Realm");
        }
        return realm;
    }
}
