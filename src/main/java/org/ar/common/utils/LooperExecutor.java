package org.ar.common.utils;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * A worker thread with its own Android Looper. execute() runs a task on it, executeDelayed() after
 * the given time; both in the order they were handed in.
 */
public class LooperExecutor extends HandlerThread implements Executor {
    private final Handler handler;

    public LooperExecutor() {
        super("LooperExecutor");
        start();
        handler = new Handler(getLooper());
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }

    public void executeDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}
