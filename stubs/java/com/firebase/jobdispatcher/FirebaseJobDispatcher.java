// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry
// does not serve. Called members only. A dispatcher keeps the jobs scheduled through it until they are
// cancelled; it has no device scheduler to hand them to, so nothing runs them by itself.
package com.firebase.jobdispatcher;

import java.util.ArrayList;
import java.util.List;

public class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;

    private final Driver driver;
    private final List<Job> scheduled = new ArrayList<>();

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Schedules the job; one with the same tag is replaced only when the job says so. */
    public synchronized int schedule(Job job) {
        // The driver is never asked, so codes such as SCHEDULE_RESULT_NO_DRIVER_AVAILABLE are
        // never returned and every job is accepted.
        for (int i = 0; i < scheduled.size(); i++) {
            if (scheduled.get(i).getTag().equals(job.getTag())) {
                if (job.shouldReplaceCurrent()) {
                    scheduled.set(i, job);
                }
                return SCHEDULE_RESULT_SUCCESS;
            }
        }
        scheduled.add(job);
        return SCHEDULE_RESULT_SUCCESS;
    }

    public void mustSchedule(Job job) {
        schedule(job);
    }

    public synchronized int cancel(String tag) {
        for (int i = scheduled.size() - 1; i >= 0; i--) {
            if (scheduled.get(i).getTag().equals(tag)) {
                scheduled.remove(i);
            }
        }
        return 0;
    }

    /** The jobs scheduled and not cancelled, oldest first. */
    public synchronized List<Job> getScheduledJobs() {
        return new ArrayList<>(scheduled);
    }
}
