package com.rendarex.data.model.tabbar

/**
 * Corner of a tab where its badge is drawn.
 */
enum class BadgePosition {
    /**
     * Only the two top corners exist, so no badge can be placed at the bottom.
     */
    TOP_LEFT, TOP_RIGHT
}
