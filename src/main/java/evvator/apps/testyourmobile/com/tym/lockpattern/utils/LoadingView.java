/*
 * AsyncTask that shows a view only if the task outlasts a delay. onPreExecute schedules the view
 * to become visible after delayTime milliseconds (500 by default). onPostExecute and onCancelled
 * set finished and hide the view, so a pending show is skipped. Subclasses that override these
 * callbacks must call super to keep the view in step.
 */
package evvator.apps.testyourmobile.com.tym.lockpattern.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import haibison.android.underdogs.CallSuper;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

/**
 * An {@link AsyncTask} which shows a loading view after a delay time and
 * hides it when the task finishes or is cancelled.
 *
 */
public abstract class LoadingView<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final View view;
    private Throwable lastException;
    private long delayTime = 500;
    private boolean finished = false;

    public LoadingView(@NonNull Context context, @NonNull View view) {
        this.view = view;
    }

    private void doFinish() {
        // Set before hiding so that a show runnable still pending sees the task as done.
        finished = true;
        view.setVisibility(View.GONE);
    }

    public long getDelayTime() {
        return delayTime;
    }

    @Nullable
    public Throwable getLastException() {
        return lastException;
    }

    @Override
    @CallSuper
    protected void onCancelled() {
        doFinish();
        super.onCancelled();
    }

    @Override
    @CallSuper
    protected void onPostExecute(Result result) {
        doFinish();
    }

    @Override
    @CallSuper
    protected void onPreExecute() {
        // The Handler uses the looper of the thread that called execute, because onPreExecute runs
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the default 500 ms, a task that finishes in 200 ms never shows the view.
                if (!finished)
                    view.setVisibility(View.VISIBLE);
            }
        }, getDelayTime());
    }

    @NonNull
    public LoadingView<Params, Progress, Result> setDelayTime(int delayTime) {
        // Negative values clamp to 0, so -100 shows the view on the next loop pass. The delay is
        // read only in onPreExecute, so it must be set before execute.
        this.delayTime = delayTime >= 0 ? delayTime : 0;
        return this;
    }
}
