/*
 * Runs as the background job that WorkManager starts when the messaging service gets a data
 * payload. It only logs a line and returns success, so WorkManager never retries it.
 */
package com.evbetia.hotmail.app;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class HelixDevWorker extends Worker {
    public HelixDevWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }
    @Override
    public ListenableWorker.Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");
        return ListenableWorker.Result.success();
    }
}
