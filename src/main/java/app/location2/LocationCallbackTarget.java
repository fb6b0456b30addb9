/*
 * Holds the CallbackExecutor on which location callbacks are dispatched. LocationCallbackStub
 * reads it through getExecutor for every delivery.
 */
package app.location2;

import app.listeners.CallbackExecutor;

public interface LocationCallbackTarget {
    void setExecutor(CallbackExecutor executor);

    CallbackExecutor getExecutor();

    void clearExecutor();
}
