/*
 * Dagger bindings that map each interactor interface of the shop, the user, quizzes, social posts,
 * audio, the light show, collection points and buttons to its implementation. Each is built from
 * repositories or helpers that the graph already holds. The basket chain feeds
 * provideBasketV3Interactor into provideBasketManager, which also takes Preferences and
 * SeatInfoStorage, while BasketInteractor is built from DatabaseHelper. No binding carries a
 * scope, so every injection builds new objects.
 */
package com.rendarex.data.di.module

import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.database.DatabaseHelper
import com.rendarex.data.database.seatLocation.SeatInfoStorage
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.basket.BasketInteractor
import com.rendarex.data.interactor.basket.BasketInteractorImpl
import com.rendarex.data.interactor.basket.BasketManageable
import com.rendarex.data.interactor.basket.BasketManager
import com.rendarex.data.interactor.basket.BasketV3Interactor
import com.rendarex.data.interactor.basket.BasketV3InteractorImpl
import com.rendarex.data.interactor.button.ButtonInteractor
import com.rendarex.data.interactor.button.ButtonInteractorImpl
import com.rendarex.data.interactor.collectionPoint.CollectionPointInteractor
import com.rendarex.data.interactor.collectionPoint.CollectionPointInteractorImpl
import com.rendarex.data.interactor.credit.CreditInteractor
import com.rendarex.data.interactor.credit.CreditInteractorImpl
import com.rendarex.data.interactor.lightshow.LightshowInteractor
import com.rendarex.data.interactor.lightshow.LightshowInteractorImpl
import com.rendarex.data.interactor.player.AudioInteractor
import com.rendarex.data.interactor.player.AudioInteractorImpl
import com.rendarex.data.interactor.quiz.QuizInteractor
import com.rendarex.data.interactor.quiz.QuizInteractorImpl
import com.rendarex.data.interactor.socialPost.SocialPostInteractor
import com.rendarex.data.interactor.socialPost.SocialPostInteractorImpl
import com.rendarex.data.interactor.user.UserInteractor
import com.rendarex.data.interactor.user.UserInteractorImpl
import com.rendarex.data.repository.button.ButtonRepository
import com.rendarex.data.repository.collectionPoint.CollectionPointRepository
import com.rendarex.data.repository.lightshow.LightshowRepository
import com.rendarex.data.repository.player.AudioRepository
import com.rendarex.data.repository.quiz.QuizRepository
import com.rendarex.data.repository.socialPost.SocialPostRepository
import com.rendarex.data.repository.user.UserRepository
import dagger.Module
import dagger.Provides

/**
 * The basket and the interactors of the shop, the user and the content around them.
 */
@Module
object BasketModule {

    /**
     * Takes no dependencies, and each request yields a new BasketV3InteractorImpl.
     */
    @JvmStatic
    @Provides
    fun provideBasketV3Interactor(): BasketV3Interactor = BasketV3InteractorImpl()

    /**
     * Dagger fills interactor from provideBasketV3Interactor, so a BasketManager and a
     * BasketV3Interactor injected elsewhere are different objects.
     */
    @JvmStatic
    @Provides
    fun provideBasketManager(
        interactor: BasketV3Interactor,
        preferences: Preferences,
        storage: SeatInfoStorage
    ): BasketManageable = BasketManager(interactor, preferences, storage)

    /**
     * BasketInteractor is bound apart from BasketV3Interactor, and the two never share an
     * instance.
     */
    @Provides
    fun provideOldBasketInteractor(databaseHelper: DatabaseHelper, preferences: Preferences): BasketInteractor =
        BasketInteractorImpl(databaseHelper, preferences)

    /**
     * Preferences and AlriZaApiService must be bound in the same component, or the graph fails to
     * compile.
     */
    @Provides
    fun provideCreditInteractor(preferences: Preferences, service: AlriZaApiService): CreditInteractor =
        CreditInteractorImpl(preferences, service)

    /**
     * From here on each interactor wraps exactly one repository, which the component must bind.
     */
    @Provides
    fun provideUserInteractor(userRepository: UserRepository): UserInteractor = UserInteractorImpl(userRepository)

    @Provides
    fun provideQuizInteractor(quizRepository: QuizRepository): QuizInteractor = QuizInteractorImpl(quizRepository)

    /**
     * Called for every injection of SocialPostInteractor, so each site gets its own instance.
     */
    @Provides
    fun provideSocialPostInteractor(socialPostRepository: SocialPostRepository): SocialPostInteractor =
        SocialPostInteractorImpl(socialPostRepository)

    @Provides
    fun provideAudioInteractor(repository: AudioRepository): AudioInteractor = AudioInteractorImpl(repository)

    /**
     * Dagger binds by return type, so the spelling of the method name does not matter.
     */
    @Provides
    fun provideLightShowInteractor(repository: LightshowRepository): LightshowInteractor = LightshowInteractorImpl(repository)

    @Provides
    fun provideCollectionPointInteractor(repository: CollectionPointRepository): CollectionPointInteractor =
        CollectionPointInteractorImpl(repository)

    /**
     * Like the others, it makes a fresh ButtonInteractorImpl for each injection site.
     */
    @Provides
    fun provideButtonInteractor(repository: ButtonRepository): ButtonInteractor = ButtonInteractorImpl(repository)
}
