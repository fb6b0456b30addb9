/*
 * Binder interface with two calls: a result that carries a status, and a notice that the operation
 * has finished.
 */
package app.location2;

import android.os.IInterface;

public interface LocationCallbackApi extends IInterface {
    void onResult(BookingViewModel status);

    void onFinished();
}
