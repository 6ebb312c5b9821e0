/*
 * Job that turns the extras of a scheduled job into one recorded user action, stores it in the
 * local database, and then schedules the sync job to upload it. The user, event and venue ids come
 * from preferences when the job runs, not when it was scheduled.
 */
package com.rendarex.common.service;

import android.content.Context;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.rendarex.common.di.AppComponentHolder;
import com.rendarex.common.service.manager.ServiceScheduler;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.RecordedUserAction;

import java.sql.SQLException;

import javax.inject.Inject;

import timber.log.Timber;

public class DataTrackingPlanningService extends JobService {

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection must happen here, before onStartJob reads preferences and context.
        AppComponentHolder.get().inject(this);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // A job without extras records nothing and schedules no sync.
        if (jobParameters.getExtras() != null) {

            RecordedUserAction userAction = new RecordedUserAction(
                    jobParameters.getExtras().getLong("time"),
                    preferences.getUserId(),
                    preferences.getSelectedEventId(),
                    preferences.getSelectedVenueId(),
                    jobParameters.getExtras().getString("screen-name"),
                    jobParameters.getExtras().getString("action-type")
            );
            userAction.setExtra(jobParameters.getExtras().getString("extra-data"));

            saveUserAction(userAction);
            startSyncService();
        }

        // All work is done synchronously above, so false reports the job as already finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    private void startSyncService() {
        ServiceScheduler.schedule(context, SyncServicePresenter.class);
    }

    private void saveUserAction(RecordedUserAction userAction) {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {

            helper.getRecordedActionDao().create(userAction);

        } catch (SQLException e) {

            Timber.e(e, "dbInsertSubscriber: %s", e.getMessage());

        } finally {

            // The helper is closed whether or not the insert failed; a failed insert is only
            // logged, and the sync is still scheduled.
            helper.close();

        }
    }
}
