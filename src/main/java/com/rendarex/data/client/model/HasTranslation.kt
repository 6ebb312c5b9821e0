/*
 * Implemented by models whose translations list uses one specific Translation type.
 */
package com.rendarex.data.client.model

/**
 * Lets a model expose its translations typed to one Translation subtype.
 */
interface HasTranslation<T : Translation> {
    val translations: List<T>?
}
