/*
 * Reads a conditional layout preset from its element and checks it against the current screen
 * configuration; compareTo orders presets by priority alone.
 */
package com.belravel.nba.mobile.home.cards

import android.content.res.Resources
import com.belravel.common.android.xml.Node

/**
 * A preset that replaces a card's default one when its condition holds (a "Preset" element with
 * an OverrideCondition: "Tablet", "Phone", "Landscape" or "Portrait"). Presets are tried in order
 * of their Priority attribute (lowest first).
 */
class CardPreset(node: Node) : Comparable<CardPreset> {

    /**
     * The trimmed element text, or "" when it has none.
     */
    val name: String = node.text?.trim() ?: ""
    val condition: String = node.getAttributeWithName("OverrideCondition") ?: ""
    val priority: Int = node.getIntAttributeWithName("Priority", 0)

    /** Whether the condition holds on this device now. */
    fun applies(): Boolean {
        // The system resources' configuration is read again on every call, so a rotation can
        // change the answer for landscape and portrait.
        val configuration = Resources.getSystem().configuration
        // Matching ignores case, and an empty or unknown condition never applies. A smallest width
        // of 600 dp counts as tablet and 599 as phone, and a square screen counts as portrait.
        return when (condition.lowercase()) {
            "tablet" -> configuration.smallestScreenWidthDp >= 600
            "phone" -> configuration.smallestScreenWidthDp < 600
            "landscape" -> configuration.screenWidthDp > configuration.screenHeightDp
            "portrait" -> configuration.screenWidthDp <= configuration.screenHeightDp
            else -> false
        }
    }

    override fun compareTo(other: CardPreset): Int = priority.compareTo(other.priority)
}
