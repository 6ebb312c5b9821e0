/*
 * Turns a lifecycle class into a job. The class name goes into both the extras and the tag, and
 * ServiceJobService reads it back to build the instance. All jobs go through one shared
 * dispatcher.
 */
package com.rendarex.common.service.manager;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;

/**
 * Schedules a ServiceLifecycle class as a job of the job dispatcher, run by ServiceJobService
 * once the device has a network. One job is kept per class (tagged with its name); a retry
 * replaces the pending one and waits for the dispatcher's back-off.
 */
public final class ServiceScheduler {
    /**
     * Extras key for the lifecycle's class name; ServiceJobService reads the same key.
     */
    static final String EXTRA_LIFECYCLE = "service-lifecycle";

    private static FirebaseJobDispatcher dispatcher;

    private ServiceScheduler() {
    }

    public static void schedule(Context context, Class<? extends ServiceLifecycle> lifecycle) {
        schedule(context, lifecycle, false);
    }

    public static void schedule(Context context, Class<? extends ServiceLifecycle> lifecycle, boolean retry) {
        Bundle extras = new Bundle();
        // The class travels as its name because extras hold only Bundle values.
        extras.putString(EXTRA_LIFECYCLE, lifecycle.getName());

        FirebaseJobDispatcher jobDispatcher = getDispatcher(context);
        Job job = jobDispatcher.newJobBuilder()
                .setService(ServiceJobService.class)
                .setTag(lifecycle.getName())
                .setExtras(extras)
                .setReplaceCurrent(retry)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
        // mustSchedule throws when the dispatcher cannot schedule the job, rather than returning a
        // result code.
        jobDispatcher.mustSchedule(job);
    }

    public static synchronized FirebaseJobDispatcher getDispatcher(Context context) {
        if (dispatcher == null) {
            // The dispatcher is static and outlives any caller, so it is given the application
            // context rather than an activity's.
            dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context.getApplicationContext()));
        }
        return dispatcher;
    }
}
