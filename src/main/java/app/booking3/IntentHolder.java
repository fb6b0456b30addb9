/*
 * Mutable holder for a single Intent, which starts out null.
 */
package app.booking3;

import android.content.Intent;

public final class IntentHolder {
    public Intent intent;
}
