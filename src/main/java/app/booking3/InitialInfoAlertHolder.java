package app.booking3;

import com.prinorel.sytenor.repository.network.responses.RTInitialInfoAlert;

/**
 * Wrapper to hold an initial info alert.
 */
public final class InitialInfoAlertHolder {
    public final RTInitialInfoAlert alert;

    public InitialInfoAlertHolder(RTInitialInfoAlert alert) {
        this.alert = alert;
    }
}
