/*
 * Job entry point: it maps the lifecycle's class name from the extras to an instance, starts it,
 * and ends the job through the callback.
 */
package com.rendarex.common.service.manager;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.rendarex.common.di.AppComponentHolder;
import com.rendarex.common.service.SyncServicePresenter;

/**
 * Runs the ServiceLifecycle that ServiceScheduler named in the job's extras, and ends the job when
 * the lifecycle calls back.
 */
public class ServiceJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters job) {
        // Missing extras or an unknown name leave lifecycle null, and the job ends at once.
        String name = job.getExtras() == null ? null : job.getExtras().getString(ServiceScheduler.EXTRA_LIFECYCLE);
        ServiceCallback callback = () -> jobFinished(job, false);
        ServiceLifecycle lifecycle = null;
        if (SyncServicePresenter.class.getName().equals(name)) {
            lifecycle = new SyncServicePresenter(this, callback, AppComponentHolder.get().redemptionInteractor());
        }
        if (lifecycle == null) {
            return false;
        }
        lifecycle.onStart();
        // True keeps the job open after this method returns, until the callback calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // False means a job that the system stops is not retried.
        return false;
    }
}
