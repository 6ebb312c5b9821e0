// Stand-in for Realm (io.realm:realm-android-library): the registry serves Realm, but it runs on
// its native engine (librealm-jni, built for Android devices only) and needs its Gradle bytecode
// transformer and annotation processor to make the model proxies; neither exists on the host JVM
// that runs this build. Called members only: an in-memory store per Realm file path, with write
// transactions, queries by field name, deletes and unmanaged copies.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    /** Work run inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    final Store store;
    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        // This only records the folder, while Realm.init also sets a default configuration; here
        // getDefaultInstance throws until setDefaultConfiguration is called.
        filesDir = context.getApplicationContext() != null
                ? context.getApplicationContext().getFilesDir() : context.getFilesDir();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Store store = STORES.get(defaultConfiguration.getPath());
        if (store == null) {
            store = new Store();
            STORES.put(defaultConfiguration.getPath(), store);
        }
        return new Realm(defaultConfiguration, store);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /** Runs the transaction with the store locked; one write transaction at a time. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        synchronized (store) {
            store.writer = Thread.currentThread();
            try {
                // Changes made before an exception stay in the store, while Realm cancels the
                // transaction, undoing them, before rethrowing.
                transaction.execute(this);
            } finally {
                store.writer = null;
            }
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            object.realm = this;
            store.add(clazz, object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** An unmanaged copy of the stored fields; ignored and transient fields keep their defaults. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null || !object.isManaged() || !object.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        try {
            Constructor<E> constructor = (Constructor<E>) object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = constructor.newInstance();
            for (Field field : storedFields(object.getClass())) {
                // This is a shallow copy: referenced model objects are shared with the stored
                // object, while Realm's copyFromRealm copies them too.
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Model fields are plain fields here, so setting one on a managed object outside a transaction
     * goes through unchecked; Realm throws this same exception for such a write.
     */
    void checkInTransaction() {
        if (store.writer != Thread.currentThread()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    static Field storedField(Class<?> clazz, String name) {
        for (Field field : storedFields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The objects of one Realm file, by class. */
    static final class Store {
        private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        volatile Thread writer;

        synchronized void add(Class<?> clazz, RealmObject object) {
            table(clazz).add(object);
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> all(Class<E> clazz) {
            return new ArrayList<>((List<E>) table(clazz));
        }

        synchronized boolean contains(RealmObject object) {
            return table(object.getClass()).contains(object);
        }

        synchronized void remove(RealmObject object) {
            table(object.getClass()).remove(object);
            object.realm = null;
        }

        private List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }
}
