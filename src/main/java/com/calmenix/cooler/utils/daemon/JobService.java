/*
 * Schedules a periodic job under fixed id 1 every 15 minutes; each run starts ControlService and
 * finishes at once.
 */
package com.calmenix.cooler.utils.daemon;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.calmenix.cooler.service.ControlService;

/**
 * A periodic job that starts ControlService again.
 */
public class JobService extends android.app.job.JobService {
    private static final int JOB_ID = 1;

    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling again with the same id replaces the earlier job instead of adding a second
        // one.
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, JobService.class))
                .setPeriodic(15 * 60 * 1000L)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        ControlService.start(this);
        // false means the work is done when this returns, so no jobFinished call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // true asks the scheduler to retry the job if the system stops it early.
        return true;
    }
}
