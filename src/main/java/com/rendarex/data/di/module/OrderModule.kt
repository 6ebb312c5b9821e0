/*
 * Tells Dagger how to build the order, display and redemption collaborators from dependencies
 * found elsewhere in the graph. None of the providers carries a scope annotation, so Dagger calls
 * the method again and constructs a new instance for every injection. Asking for OrderInteractor
 * first resolves OrdersLocalStorageManager through provideOrdersLocalStorageManager below.
 * Preferences comes from PreferencesModule, AlriZaApiService from V1RestClientModule and
 * RendaRexApiServiceV3 from V3RestClientModule.
 */
package com.rendarex.data.di.module

import android.content.Context
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.database.order.data.OrdersLocalStorageManager
import com.rendarex.data.database.order.data.OrdersSharedPreferencesManager
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.display.DisplayInteractor
import com.rendarex.data.interactor.display.DisplayInteractorImpl
import com.rendarex.data.interactor.order.OrderInteractor
import com.rendarex.data.interactor.order.OrderInteractorImpl
import com.rendarex.data.interactor.redemption.RedemptionInteractor
import com.rendarex.data.interactor.redemption.RedemptionInteractorImpl
import com.rendarex.data.repository.display.DisplayRepository
import com.rendarex.data.repository.orderItem.OrderItemRepository
import com.rendarex.data.util.strings.DeviceStrings
import dagger.Module
import dagger.Provides

@Module
class OrderModule {

    /**
     * Needs both the v1 AlriZa service and the v3 service, so it resolves only in a component that
     * has bindings for both, such as V1RestClientModule together with V3RestClientModule.
     */
    @Provides
    fun providesOrderInteractor(
        localStorageManager: OrdersLocalStorageManager,
        preferences: Preferences,
        orderItemRepository: OrderItemRepository,
        alriZaApiService: AlriZaApiService,
        rendaRexApiServiceV3: RendaRexApiServiceV3,
        deviceStrings: DeviceStrings
    ): OrderInteractor {
        // Arguments are passed by position, so their order must follow the OrderInteractorImpl
        // constructor whenever either side changes.
        return OrderInteractorImpl(
            localStorageManager,
            preferences,
            orderItemRepository,
            alriZaApiService,
            rendaRexApiServiceV3,
            deviceStrings
        )
    }

    @Provides
    fun provideOrdersLocalStorageManager(context: Context): OrdersLocalStorageManager {
        // Order storage is backed by shared preferences under the given Context. Callers see only
        // the OrdersLocalStorageManager interface, so changing the storage means changing only
        // this line.
        return OrdersSharedPreferencesManager(context)
    }

    @Provides
    fun provideDisplayInteractor(displayRepository: DisplayRepository): DisplayInteractor {
        return DisplayInteractorImpl(displayRepository)
    }

    /**
     * Redemption uses the v1 AlriZa service together with a FirebaseJobDispatcher, both taken from
     * the graph, plus the same preferences and order item repository as the order interactor.
     */
    @Provides
    fun provideRedemptionInteractor(
        alriZaApiService: AlriZaApiService,
        firebaseJobDispatcher: FirebaseJobDispatcher,
        preferences: Preferences,
        orderItemRepository: OrderItemRepository
    ): RedemptionInteractor {
        return RedemptionInteractorImpl(
            alriZaApiService,
            firebaseJobDispatcher,
            preferences,
            orderItemRepository
        )
    }
}
