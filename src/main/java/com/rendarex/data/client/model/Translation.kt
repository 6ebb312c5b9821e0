/*
 * The base type that HasTranslation bounds its translations by.
 */
package com.rendarex.data.client.model

/**
 * Each translation carries the language it applies to.
 */
interface Translation {
    val language: String?
}
