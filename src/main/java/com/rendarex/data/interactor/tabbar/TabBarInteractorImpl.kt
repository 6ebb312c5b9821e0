/*
 * Turns a JSON tab bar setting from remote config into a list of tabs. getTabBarConfig parses the
 * string with Gson, buildTabList keeps each section whose value is zero or more, and the list is
 * emitted once as a Flowable. Injection runs in init, so remoteConfig is set before any call can
 * reach it.
 */
package com.rendarex.data.interactor.tabbar

import com.google.gson.Gson
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.model.tabbar.Tab
import com.rendarex.data.model.tabbar.TabBarConfig
import com.rendarex.data.model.tabbar.TabType
import com.rendarex.data.shared.RemoteConfig
import io.reactivex.Flowable
import javax.inject.Inject

class TabBarInteractorImpl : TabBarInteractor {

    @Inject
    lateinit var remoteConfig: RemoteConfig

    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Tabs are added in this fixed sequence and are not sorted by their values. For example,
     * discover=2, events=-1 and social=0 give DISCOVER(2) and then SOCIAL(0).
     */
    private fun buildTabList(config: TabBarConfig): List<Tab> {
        val list = ArrayList<Tab>()
        // Exclude any with order less than zero
        when {
            config.discover >= 0 -> list.add(Tab(null, TabType.DISCOVER, config.discover))
        }
        when {
            config.events >= 0 -> list.add(Tab(null, TabType.EVENT, config.events))
        }
        when {
            config.social >= 0 -> list.add(Tab(null, TabType.SOCIAL, config.social))
        }
        when {
            config.shop >= 0 -> list.add(Tab(null, TabType.SHOP, config.shop))
        }
        when {
            config.wallet >= 0 -> list.add(Tab(null, TabType.WALLET, config.wallet))
        }
        when {
            config.mybookings >= 0 -> list.add(Tab(null, TabType.BOOKING, config.mybookings))
        }
        return list
    }

    override fun getTabBarConfig(): Flowable<List<Tab>> {
        // Parsing runs when the method is called, not on subscription, so a malformed string
        // throws here instead of reaching subscribers as an error.
        val tabBarConfig = Gson().fromJson(remoteConfig.getTabBarConfig(), TabBarConfig::class.java)
        val tabList = buildTabList(tabBarConfig)
        return Flowable.just(tabList)
    }
}
