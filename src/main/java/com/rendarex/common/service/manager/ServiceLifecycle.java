/*
 * ServiceJobService builds the lifecycle from its class name, then calls onStart once.
 */
package com.rendarex.common.service.manager;

/**
 * A piece of background work that ServiceScheduler runs: onStart() begins it, and it reports
 * through the ServiceCallback it was built with when it has finished.
 */
public interface ServiceLifecycle {
    void onStart();
}
