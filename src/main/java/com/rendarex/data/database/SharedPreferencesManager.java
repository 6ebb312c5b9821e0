/*
 * Empty interface with two type parameters and no methods.
 */
package com.rendarex.data.database;

public interface SharedPreferencesManager<Entity, Model> {
}
