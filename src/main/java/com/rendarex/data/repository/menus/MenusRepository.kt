/*
 * Returns the menus for a screen name as the v3 service's Flowable, unchanged; the name is passed
 * through without checks.
 */
package com.rendarex.data.repository.menus

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.menu.MenusResponse
import io.reactivex.Flowable

/**
 * The menus configured for each screen.
 */
class MenusRepository constructor(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3
) {
    fun getMenus(screenName: String): Flowable<MenusResponse> = rendaRexApiServiceV3.getMenus(screenName)
}
