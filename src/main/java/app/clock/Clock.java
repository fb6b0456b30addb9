/*
 * Gives millisecond timestamps from one of two sources, chosen once when the Clock is built.
 */
package app.clock;

import android.os.SystemClock;

public final class Clock {

    // 0 reads the time since boot, any other value the wall-clock time
    public final int type;

    public Clock(int type) {
        this.type = type;
    }

    /**
     * Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes, so only type 0
     * suits measuring intervals.
     */
    public final long now() {
        switch (this.type) {
            case 0:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }
}
