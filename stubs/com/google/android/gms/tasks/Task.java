/*
 * Stand-in for Google Play services tasks (not served here): a task that already holds its
 * result and hands it to a success listener on the main thread.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
