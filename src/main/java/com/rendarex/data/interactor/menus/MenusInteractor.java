/*
 * Contract for streaming FAB menu items for a business id.
 */
package com.rendarex.data.interactor.menus;

import com.rendarex.data.client.model.menu.FabItem;

import io.reactivex.Flowable;
public interface MenusInteractor {

    Flowable<FabItem> getFABMenus(String businessId);

}
