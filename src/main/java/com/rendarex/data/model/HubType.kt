/*
 * resource lowercases the constant name, so SHOP becomes "shop" in the banner request.
 */
package com.rendarex.data.model

/**
 * Hub whose banners are fetched.
 */
enum class HubType {
    HOME, SHOP, CREDIT, WALLET;

    val resource: String get() = name.lowercase()
}
