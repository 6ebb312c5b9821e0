/*
 * Every field may be null except FABtype, which must always be given.
 */
package com.rendarex.data.client.model.menu

data class FabItem(
    val FABTitle: String?,
    val FABImage: String?,
    val FABDeepLink: String?,
    val Id: Int?,
    val FABtype: FabTypes,
)
