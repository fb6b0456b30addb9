/*
 * Declares a Future that can also queue a TaskRunnable on a MainThreadExecutor.
 */
package app.tasks;

import java.util.concurrent.Future;

import app.concurrent.MainThreadExecutor;

public interface TaskFuture extends Future {
    void enqueue(TaskRunnable command, MainThreadExecutor handler);
}
