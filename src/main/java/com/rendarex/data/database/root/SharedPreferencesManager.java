package com.rendarex.data.database.root;

/**
 * Interface implemented by classes storing entities in local SharedPreferences storage.
 */
public interface SharedPreferencesManager<Entity, Model> {

}
