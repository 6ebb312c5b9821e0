// Stand-in for the mParticle analytics SDK's identity API (see ../MParticle.java): login makes the
// request's identities the current user, logout leaves an anonymous one.
package com.mparticle.identity;

public class IdentityApi {

    private MParticleUser currentUser = new MParticleUser(null);

    /**
     * Takes effect at once with no network request, whereas the SDK's login is asynchronous and
     * returns a task.
     */
    public void login(IdentityApiRequest request) {
        currentUser = new MParticleUser(request);
    }

    public void logout() {
        currentUser = new MParticleUser(null);
    }

    public MParticleUser getCurrentUser() {
        return currentUser;
    }
}
