/*
 * Turns a screen's menu response into a stream of floating action button items for the UI.
 * getFABMenus fetches menus on the io scheduler, flattens each response into its items, keeps only
 * EXTENDED ones and expands each through buildFabItems. Results are delivered on the Android main
 * thread, and errors are logged before being passed on.
 */
package com.rendarex.data.interactor.menus

import com.rendarex.data.client.model.menu.FabItem
import com.rendarex.data.client.model.menu.FabTypes
import com.rendarex.data.client.model.menu.MenuItem
import com.rendarex.data.client.model.menu.MenuTypes
import com.rendarex.data.client.model.menu.MenusResponse
import com.rendarex.data.repository.menus.MenusRepository

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import timber.log.Timber

class MenusInteractorImpl(private var menusRepository: MenusRepository) : MenusInteractor {

    override fun getFABMenus(screenName: String): Flowable<FabItem> {
        return menusRepository
                .getMenus(screenName)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(MenusResponse::items)
                .filter { it.type == MenuTypes.EXTENDED }
                .flatMap { buildFabItems(it) }
                .doOnError { Timber.e(it) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits one MENUFAB item with the parent's icon and id, then one MINIFABS item per sub-item in
     * list order; a null items list yields just the parent item.
     */
    private fun buildFabItems(item: MenuItem): Flowable<FabItem> {
        val buildFabItems = mutableListOf<FabItem>()

        buildFabItems.add(FabItem(
                FABTitle = null,
                FABImage = item.iconUrl,
                FABDeepLink = null,
                Id = item.id,
                FABtype = FabTypes.MENUFAB)
        )

        item.items?.forEach { subItem ->
            // Prefer the translation for the device language, otherwise fall back to the first one
            val translation = subItem.translations?.firstOrNull { it.language == Locale.getDefault().language }
                    ?: subItem.translations?.firstOrNull()
            // Title, icon and id come from the chosen translation, so a sub-item with no
            // translations still produces an item with those fields null.
            buildFabItems.add(
                    FabItem(
                            FABTitle = translation?.title,
                            FABImage = translation?.iconUrl,
                            FABDeepLink = subItem.url,
                            Id = translation?.id,
                            FABtype = FabTypes.MINIFABS)
            )
        }

        return Flowable.fromIterable(buildFabItems)
    }
}
