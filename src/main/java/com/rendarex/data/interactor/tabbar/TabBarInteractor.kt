/*
 * Returns a Flowable, so one subscription can receive more than one tab list over time.
 */
package com.rendarex.data.interactor.tabbar

import com.rendarex.data.model.tabbar.Tab
import io.reactivex.Flowable

/**
 * The tabs of the main tab bar, as remote config orders them.
 */
interface TabBarInteractor {
    fun getTabBarConfig(): Flowable<List<Tab>>
}
