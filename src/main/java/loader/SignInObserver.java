/*
 * Observes a Void value and, on each change, sets delivered and finishes the SignInHubActivity
 * held as the callback's target, after setting its result from fields of that activity; the target
 * must be that activity type, or the cast throws.
 */
package loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.callbacks.Loader;
import app.ui.popup.MultiTypeCallback;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

/**
 * Observer that finishes the sign-in activity with its stored result once data arrives.
 */
public final class SignInObserver implements Observer<Void> {
    public final MultiTypeCallback hubCallback;

    /**
     * Set on every onChanged call and never reset here; LoaderViewModel reads it while clearing.
     */
    public boolean delivered = false;

    public SignInObserver(@NonNull Loader loader, @NonNull MultiTypeCallback callback) {
        hubCallback = callback;
    }

    @Override
    public void onChanged(@Nullable Void data) {
        delivered = true;

        SignInHubActivity activity = (SignInHubActivity) hubCallback.target;
        activity.setResult(activity.d, activity.e);
        activity.finish();
    }

    @NonNull
    @Override
    public String toString() {
        return hubCallback.toString();
    }
}
