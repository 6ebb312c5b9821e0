/*
 * Every setScreenName reloads the menus and rebuilds the view from scratch. expanded records
 * whether the items are open, and each toggle updates it together with the animation.
 */
package com.rendarex.sdk.view.extendableFAB

import com.rendarex.data.client.model.menu.FabItem
import com.rendarex.data.client.model.menu.FabTypes
import com.rendarex.data.interactor.menus.MenusInteractor
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Fills the floating menu with the menus of its screen: the main button (hidden when the screen
 * has no menu) opens and closes the items; an item opens its link and closes the menu, and so does
 * a tap on the opened menu's background.
 */
class FabPresenter(private val menusInteractor: MenusInteractor) {

    private var view: FabView? = null
    private val disposables = CompositeDisposable()
    private var expanded = false

    fun attachView(view: FabView) {
        this.view = view
    }

    fun setScreenName(screenName: String) {
        // Clearing first drops the previous load and every click subscription of the last menu.
        disposables.clear()
        disposables.add(menusInteractor.getFABMenus(screenName)
            .toList()
            .subscribe(::showMenu) { Timber.e(it) })
    }

    private fun showMenu(items: List<FabItem>) {
        val view = view ?: return
        view.removeAllItems()
        expanded = false
        // Only the first MENUFAB counts; without one the menu stays hidden and no items are added.
        val main = items.firstOrNull { it.FABtype == FabTypes.MENUFAB }
        view.setFABVisibility(main != null)
        main ?: return
        view.addMainFab(main, 0)
        disposables.add(view.mainButtonClicks().subscribe { toggle(!expanded) })
        // The main button sits at index 0, so the items take 1 onwards: the third MINIFAB gets
        // index 3, and its clicks are read at that same index.
        items.filter { it.FABtype == FabTypes.MINIFABS }.forEachIndexed { i, item ->
            view.addSubMenuItem(item, i + 1)
            // The menu closes before the link opens; an item without a link only closes the menu.
            disposables.add(view.childClicks(i + 1).subscribe {
                toggle(false)
                item.FABDeepLink?.let { link -> view.openLink(link) }
            })
        }
        disposables.add(view.clicks().subscribe { if (expanded) toggle(false) })
    }

    private fun toggle(toVisible: Boolean) {
        expanded = toVisible
        view?.animateMenu(toVisible)
    }

    fun dispose() {
        disposables.clear()
    }
}
