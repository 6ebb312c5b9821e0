/*
 * Supplies SocialPostRepository instances from one shared factory. get and provideInstance build a
 * new repository with the no-argument constructor on every call. create returns the shared factory
 * rather than a new one.
 */
package com.rendarex.data.repository.socialPost;

import dagger.internal.Factory;

public final class SocialPostRepository_Factory implements Factory<SocialPostRepository> {
    private static final SocialPostRepository_Factory INSTANCE = new SocialPostRepository_Factory();

    @Override
    public SocialPostRepository get() {
        return provideInstance();
    }

    public static SocialPostRepository provideInstance() {
        return new SocialPostRepository();
    }

    public static SocialPostRepository_Factory create() {
        return INSTANCE;
    }

    public static SocialPostRepository newSocialPostRepository() {
        return new SocialPostRepository();
    }
}
