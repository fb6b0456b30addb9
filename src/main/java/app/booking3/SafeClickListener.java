/*
 * Subclasses implement onSafeClick. The final onClick timestamps every click and forwards only
 * those that are spaced out enough.
 */
package app.booking3;

import android.os.SystemClock;
import android.view.View;

// Ignores a click that follows the previous one within DEFAULT_INTERVAL milliseconds.
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long DEFAULT_INTERVAL = 1000;
    public long lastClickTime = 0;

    public SafeClickListener() {}

    public abstract void onSafeClick(View v);

    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - lastClickTime;

        // Updated even for ignored clicks. For example, taps at t, t+800 and t+1600 ms forward
        // only the first, and a gap of exactly 1000 ms is also ignored.
        lastClickTime = currentClickTime;
        if (elapsedTime <= DEFAULT_INTERVAL) {
            return;
        }
        onSafeClick(v);
    }

    public SafeClickListener(int i) {}
}
