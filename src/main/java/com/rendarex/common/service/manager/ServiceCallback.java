/*
 * ServiceJobService answers onFinished by ending the job without rescheduling it.
 */
package com.rendarex.common.service.manager;

/**
 * Told by a ServiceLifecycle when its work is over, so the job that runs it can end.
 */
public interface ServiceCallback {
    void onFinished();
}
