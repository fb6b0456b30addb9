/*
 * Thread factory that wraps each runnable in a DelegatingRunnable carrying this factory, lets the
 * given PlainThreadFactory create the thread, and names it glide-<name>-thread-<n>. The counter
 * starts at 0 and is atomic, so concurrent calls get distinct numbers; for the name "disk", the
 * first thread is glide-disk-thread-0.
 */
package threading;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import reporting.DelegatingRunnable;

public final class GlideThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final String name;
    public final AtomicInteger threadCount = new AtomicInteger();
    public final ErrorPolicy policy;
    public final boolean daemon;

    public GlideThreadFactory(PlainThreadFactory delegate, String name, boolean daemon) {
        this.delegate = delegate;
        this.name = name;
        this.policy = ErrorPolicy.DEFAULT;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(@NonNull final Runnable runnable) {
        Runnable wrapped =
                new DelegatingRunnable(1, this, runnable);
        Thread result = delegate.newThread(wrapped);
        result.setName("glide-" + name + "-thread-" + threadCount.getAndIncrement());
        return result;
    }

}
