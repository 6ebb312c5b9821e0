/*
 * Singleton module reachable only through instance. Its static method creates a new
 * FixtureInteractorImpl on every call.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.interactor.fixture.FixtureInteractor;
import com.rendarex.data.interactor.fixture.FixtureInteractorImpl;

public final class FixtureModule {
	public static final FixtureModule instance = new FixtureModule();

	private FixtureModule() {}

	public static final FixtureInteractor provideFixtureInteractor() {
		return new FixtureInteractorImpl();
	}
}
