package threading;

import androidx.annotation.NonNull;

import threads.NamedThread;

import java.util.concurrent.ThreadFactory;

/**
 * Creates a {@link NamedThread} for each runnable.
 */
public final class PlainThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        return new NamedThread(runnable);
    }

}
