package com.rendarex.data.model.tabbar

/**
 * Tabs of the main tab bar.
 */
enum class TabType {
    /**
     * Each Tab carries its own position, so the order shown on screen need not follow this
     * declaration order.
     */
    DISCOVER, EVENT, SOCIAL, SHOP, WALLET, BOOKING
}
