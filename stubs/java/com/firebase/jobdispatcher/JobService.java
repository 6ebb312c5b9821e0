// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry
// does not serve. Called members only.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A service that runs scheduled jobs: onStartJob answers whether work goes on in the background. */
public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /** Called by the service when background work for the job is done. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
