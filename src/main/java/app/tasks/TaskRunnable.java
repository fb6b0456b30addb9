/*
 * Packs many unrelated deferred actions into one Runnable. The integer kind picks a branch of
 * run(), and the two Object slots, payload and target, hold whatever that branch casts them to.
 * Callers build an instance with one of the constructors and hand it to an executor, handler,
 * timer or event loop. run() then performs one step, such as finishing a trigger registration,
 * routing a sign-in or IPC result, opening a socket connection, pausing a polling transport or
 * filling a web form. Some branches build further TaskRunnable instances, so kinds 26 and 25 work
 * as a pair, and kind 15 rewrites its own payload while it walks a queue.
 */
package app.tasks;

import app.callbacks.ResponseCallback;
import app.compat.RecreationCallbacks;
import app.compat.RecreationHelper;
import app.coroutines.AddressDetails;
import app.obdelin.DragAndSearchFragment;
import app.coroutines.TaskDispatcher;
import app.coroutines.internal.BoundedDispatcher;
import app.coroutines.main.MainDispatcher;
import app.dispatch.CreatorStateHolder;
import app.drawing.FirstDrawObserver;
import app.easypay.OtpAssist;
import app.easypay.state.EasypayController;
import app.emitter.EmitterListener;
import app.engine.EngineClient;
import app.engine.EngineException;
import app.engine.EngineTask;
import app.engine.TransportBase;
import app.events.QueuedEvent;
import app.fonts.FontResultHolder;
import app.gms.ApiClientHolder;
import app.gms.ApiKey;
import app.gms.ApiManager;
import app.gms.ErrorInfo;
import app.gms.ErrorResolver;
import app.gms.LifecycleHost;
import app.gms.ListenerEvent;
import app.gms.ListenerNotifier;
import app.gms.PackageAddedReceiver;
import app.gms.SignInConnection;
import app.gms.SignInHandler;
import app.gms.api.ApiClient;
import app.gms.base.ConnectionStatus;
import app.gms.base.ServicesAvailability;
import app.gms.base.ServicesUtil;
import app.gms.common.AccountAccessor;
import app.gms.common.AccountAccessorProxy;
import app.gms.common.AccountAccessorStub;
import app.gms.common.ComponentChecks;
import app.gms.common.ErrorStrings;
import app.gms.common.ResolveAccountResponse;
import app.ipc.IpcConnection;
import app.ipc.IpcConnectionTask;
import app.ipc.IpcException;
import app.ipc.IpcRequest;
import app.measure.AppLogger;
import app.measure.MeasureConfig;
import app.measure.MeasureFlags;
import app.measure.MeasureRuntime;
import app.measure.TriggerRegistration;
import app.metrics.StartupTracker;
import app.network.ToolbarBinding;
import app.parser.EnginePacket;
import app.signin.SignInResponse;
import app.socket.AckCallback;
import app.socket.ConnectListener;
import app.socket.ConnectTimeoutTask;
import app.socket.ConnectionManager;
import app.socket.EngineConnection;
import app.socket.SocketClient;
import app.socket.Subscription;
import app.socket.TimerSubscription;
import app.socket.TransportListener;
import app.socket.parser.ProtocolPacket;
import app.socket.thread.EventLoop;
import app.startup.ThreadChecks;
import app.text.DescriptionBuilder;
import app.transports.PauseListener;
import app.transports.PollingTransport;
import app.transports.XhrResponseHandler;
import app.typeface.FontCallback;
import app.ui2.SetBuilder;
import app.utf8.EncodeException;
import app.web.ErrorLogger;
import app.web.PaymentSession;
import app.web.WebBridge;

import W8.d_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.internal.measurement.K1_2;
import com.paytm.pgsdk.easypay.actions.EasypayBrowserFragment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONArray;
import org.json.JSONObject;

import util.builder.StringBuilders;
import util.join.CommaJoiner;
import util.text.TextHelpers;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 28 have their own cases, and any other value,
     * including a negative one, falls to the default branch for XHR data.
     */
    public final int kind;
    /**
     * Not final. Kind 15 overwrites it with each task it dequeues, and kind 25 reads this field
     * from the TaskRunnable passed to it as target.
     */
    public Object payload;
    /**
     * Branch-specific object that is never reassigned after construction.
     */
    public final Object target;

    /**
     * Arguments come in the order kind, payload, target.
     */
    public TaskRunnable(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Sets the same fields as the first constructor but takes target before payload. The boolean
     * argument is never read and only gives this signature a different shape.
     */
    public TaskRunnable(Object target, Object payload, int kind, boolean ignored2) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Always builds kind 18. The given object becomes the target, and a new CreatorStateHolder
     * becomes the payload that run() polls for one queued event.
     */
    public TaskRunnable(d_2 eventBus) {
        this.kind = 18;
        this.target = eventBus;
        this.payload = new CreatorStateHolder(20, false);
    }

    @Override
    public final void run() {
        // Every case ends by returning or throwing, so no case falls through into the next one.
        switch (kind) {
            case 0:
                // Kind 0 completes a trigger registration once its future has finished.
                ToolbarBinding ok = (ToolbarBinding) target;
                Future future = (Future) payload;
                // The inner catch handles an Error or RuntimeException thrown by getDone. The
                // outer catch unwraps an ExecutionException to its cause. Either path reports to
                // onFailure and skips the success handling below.
                try {
                    try {
                        SetBuilder.getDone((TaskFuture) future);
                    } catch (Error | RuntimeException error) {
                        ok.onFailure(error);
                        return;
                    }
                } catch (ExecutionException execution) {
                    ok.onFailure(execution.getCause());
                    return;
                }
                // Both success paths clear the registering flag and call processNext so the next
                // queued registration can start. The stored trigger ids change only when the
                // trigger-tracking flag is on.
                MeasureConfig config = (MeasureConfig) ok.measure;
                config.checkOnWorker();
                boolean trackIds = ((MeasureRuntime) config.runtime).settings.isEnabled(null, MeasureFlags.TRIGGER_TRACKING);
                TriggerRegistration trigger = (TriggerRegistration) ok.trigger;
                if (trackIds) {
                    // Reads the whole id map, adds this trigger's id mapped to its timestamp, and
                    // writes the map back. SparseArray.put replaces any earlier entry for the same
                    // id.
                    SparseArray<Long> copy = config.storage().getTriggerIds();
                    copy.put(trigger.id, trigger.timestamp);
                    config.storage().setTriggerIds(copy);
                    config.registering = false;
                    // The registration state is set to 1 only on the tracking path. The other path
                    // leaves it unchanged.
                    config.registrationState = 1;
                    config.logger().debug.log(trigger.uri, "Successfully registered trigger URI");
                    config.processNext();
                    return;
                }
                config.registering = false;
                config.processNext();
                // On this path the debug line is logged after processNext has already been called.
                AppLogger measureOutput = config.logger();
                measureOutput.debug.log(trigger.uri, "registerTriggerAsync ran. uri");
                return;
            // Records the target on the callbacks object as the activity being recreated.
            case 1:
                ((RecreationCallbacks) payload).recreatingActivity = target;
                return;
            // Detaches the callbacks object (target) from the Application (payload) so it gets no
            // further lifecycle events.
            case 2:
                ((Application) payload).unregisterActivityLifecycleCallbacks((RecreationCallbacks) target);
                return;
            // Stops the activity through reflected framework methods. It prefers the variant that
            // also takes a reason string and falls back to the three-argument one when that Method
            // is null.
            case 3:
                try {
                    Method stop = RecreationHelper.performStopWithReason;
                    if (stop != null) {
                        stop.invoke(payload, target, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreationHelper.performStop.invoke(payload, target, Boolean.FALSE);
                    }
                } catch (RuntimeException exception5) {
                    // Only the framework's own "Unable to stop" failure is passed on
                    if (exception5.getClass() == RuntimeException.class && exception5.getMessage() != null && exception5.getMessage().startsWith("Unable to stop")) {
                        // Any other RuntimeException, including a subclass or one with a different
                        // message, is dropped here without logging.
                        throw exception5;
                    }
                } catch (Throwable throwable) {
                    // Throwables that are not RuntimeExceptions, such as reflection failures, are
                    // only logged, and the branch returns normally.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", throwable);
                }
                return;
            // Kind 4 handles the first drawn frame and must run on the main thread, which is
            // asserted. It marks the startup tracker and the observer's state as drawn, removes
            // the draw listener passed as payload so it receives no more callbacks, and clears the
            // observer's pending list.
            case 4:
                StartupTracker loaderInstance = StartupTracker.getInstance();
                // getClass() here only acts as a null check, throwing NullPointerException if
                // getInstance returned null.
                loaderInstance.getClass();
                ThreadChecks.assertMainThread();
                loaderInstance.firstDrawSeen.set(true);
                ((FirstDrawObserver) target).state.drawn = true;
                View decorView = ((FirstDrawObserver) target).view;
                ViewTreeObserver.OnDrawListener listener = (ViewTreeObserver.OnDrawListener) payload;
                decorView.getViewTreeObserver().removeOnDrawListener(listener);
                ((FirstDrawObserver) target).state.pending.clear();
                return;
            // Calls resumeDirect on the fragment with the dispatcher and Unit. Kind 8 does the
            // same with payload and target swapped.
            case 5:
                TaskDispatcher unitEvent = (TaskDispatcher) payload;
                Unit unitValue = Unit.INSTANCE;
                ((DragAndSearchFragment) target).resumeDirect(unitEvent, unitValue);
                return;
            // Kind 6 handles a bound service binder. All changes happen under the connection's
            // monitor, so other synchronized users of the connection never see a half-updated
            // state.
            case 6:
                IpcConnection clientWithNull = (IpcConnection) payload;
                IBinder binder = (IBinder) target;
                synchronized (clientWithNull) {
                    // A null binder fails the connection with code 0 and the message shown. A
                    // non-null binder is wrapped, the state moves to 2, and an IpcConnectionTask
                    // is scheduled on the client's executor.
                    if (binder == null) {
                        clientWithNull.fail(0, "Null service connection");
                    } else {
                        try {
                            // Only this constructor can throw the checked RemoteException caught
                            // below. If it throws, the state is never set to 2 and no task is
                            // scheduled.
                            clientWithNull.messenger = new CreatorStateHolder(binder);
                            clientWithNull.state = 2;
                            ((ScheduledExecutorService) clientWithNull.client.executor).execute(new IpcConnectionTask(clientWithNull, 0));
                        } catch (RemoteException remote) {
                            clientWithNull.fail(0, remote.getMessage());
                        }
                    }
                }
                return;
            // Kind 7 times out one request, identified by the target's id.
            case 7:
                IpcConnection timeoutClient = (IpcConnection) payload;
                int responseCode = ((IpcRequest) target).id;
                synchronized (timeoutClient) {
                    // If a response has already removed the request, nothing happens. Otherwise
                    // the request is removed, failed with a timeout IpcException, and the
                    // connection is given the chance to stop if it is now idle.
                    IpcRequest waitingRequest = (IpcRequest) timeoutClient.requests.get(responseCode);
                    if (waitingRequest != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + responseCode);
                        timeoutClient.requests.remove(responseCode);
                        waitingRequest.fail(new IpcException("Timed out waiting for response", null));
                        timeoutClient.stopIfIdle();
                    }
                }
                return;
            // Same resumeDirect call as kind 5, with the fragment taken from payload and the
            // dispatcher from target.
            case 8:
                MainDispatcher verifyEvent = (MainDispatcher) target;
                Unit verifyValue = Unit.INSTANCE;
                ((DragAndSearchFragment) payload).resumeDirect(verifyEvent, verifyValue);
                return;
            // Kind 9 handles the connection result for one API client. It does nothing if the
            // manager no longer holds a client entry for the connection's key.
            case 9:
                SignInConnection inner = (SignInConnection) target;
                ApiClientHolder entry = (ApiClientHolder) ((ApiManager) inner.manager).clients.get((ApiKey) inner.key);
                if (entry != null) {
                    ConnectionStatus value = (ConnectionStatus) payload;
                    // A non-zero error code is reported to the client holder without touching the
                    // ready flag.
                    if (value.errorCode != 0) {
                        entry.onFailed(value, null);
                        return;
                    }
                    inner.ready = true;
                    ApiClient client = (ApiClient) inner.client;
                    // For a client that needs sign-in, the service is fetched only if kind 11 has
                    // already stored an accessor and scopes. If sign-in finishes later, kind 11
                    // sees ready set to true and fetches the service itself.
                    if (client.requiresSignIn()) {
                        AccountAccessor accessor;
                        if (inner.ready && (accessor = (AccountAccessor) inner.accessor) != null) {
                            client.getRemoteService(accessor, (Set) inner.scopes);
                        }
                        return;
                    }
                    try {
                        // A client that needs no sign-in gets its service without an account,
                        // using its own scopes.
                        client.getRemoteService(null, client.getScopes());
                        return;
                    } catch (SecurityException exception12) {
                        Log.e("GoogleApiManager", "Failed to get service from broker. ", exception12);
                        client.disconnect("Failed to get service from broker.");
                        entry.onFailed(new ConnectionStatus(10), null);
                        return;
                    }
                }
                return;
            // Kind 10 delivers the event's data to the notifier only when the data is non-null. A
            // RuntimeException thrown during delivery is rethrown unchanged.
            case 10:
                ListenerEvent callbackPayload = (ListenerEvent) payload;
                ListenerNotifier callback = (ListenerNotifier) target;
                Object callbackData = callbackPayload.data;
                if (callbackData != null) {
                    try {
                        callback.deliver(callbackData);
                        return;
                    } catch (RuntimeException exception15) {
                        callback.getClass();
                        throw exception15;
                    }
                }
                // Only a null check on the notifier, for the case where no data was delivered.
                callback.getClass();
                return;
                // Kind 11 completes sign-in. The response status and then the resolve-account
                // status must both have code 0. Every path that returns normally ends by shutting
                // down the sign-in client.
                case 11:
                    SignInResponse response = (SignInResponse) payload;
                    SignInHandler resolveCallback = (SignInHandler) target;
                    if (response.status.errorCode == 0) {
                        ResolveAccountResponse resolveResponse = response.resolveResponse;
                        ComponentChecks.checkNotNull(resolveResponse);
                        ConnectionStatus resolveStatus = resolveResponse.status;
                        if (resolveStatus.errorCode == 0) {
                            SignInConnection manager4 = resolveCallback.connection;
                            IBinder iBinder = resolveResponse.accountBinder;
                            AccountAccessor accountAccessor = null;
                            if (iBinder != null) {
                                int stubCode = AccountAccessorStub.stubId;
                                IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                                // queryLocalInterface returns the object itself when the binder
                                // lives in this process. Otherwise the binder is wrapped in an
                                // AccountAccessorProxy for cross-process calls.
                                accountAccessor = iInterface instanceof AccountAccessor ? (AccountAccessor) iInterface : new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 3);
                            }
                            manager4.getClass();
                            Set scopes;
                            // Both the accessor and the requested scopes must be present. They are
                            // stored on the connection for kind 9, and the service is fetched here
                            // only if kind 9 has already marked the connection ready.
                            if (accountAccessor != null && (scopes = resolveCallback.scopes) != null) {
                                manager4.accessor = accountAccessor;
                                manager4.scopes = scopes;
                                if (manager4.ready) {
                                    ((ApiClient) manager4.client).getRemoteService(accountAccessor, scopes);
                                }
                            } else {
                                Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                                // A missing accessor or missing scopes is treated as failure and
                                // reported with a ConnectionStatus of code 4.
                                manager4.onSignInFailed(new ConnectionStatus(4));
                            }
                        } else {
                            // A failed resolve status is logged, passed to the connection's
                            // failure handler, and followed by shutdown before returning early.
                            String resolveThrowable = String.valueOf(resolveStatus);
                            Exception resolveDetail = new Exception();
                            Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(resolveThrowable), resolveDetail);
                            resolveCallback.connection.onSignInFailed(resolveStatus);
                            resolveCallback.signInClient.shutdown();
                            return;
                        }
                    } else {
                        // A non-zero outer status is handed to the connection unchanged, and
                        // execution continues to the shared shutdown below.
                        resolveCallback.connection.onSignInFailed(response.status);
                    }
                    resolveCallback.signInClient.shutdown();
                    return;
            // Kind 12 resolves a connection error, but only while the resolver is started.
            case 12:
                if (((ErrorResolver) target).started) {
                    ErrorInfo errorResponse = (ErrorInfo) payload;
                    ConnectionStatus errorStatus = errorResponse.status;
                    // A failing status that carries a resolution PendingIntent is launched through
                    // GoogleApiActivity with request code 1. The failing client id travels with
                    // the intent as an extra.
                    if (errorStatus.errorCode != 0 && errorStatus.resolution != null) {
                        ErrorResolver resolver = (ErrorResolver) target;
                        LifecycleHost starter = resolver.mLifecycleFragment;
                        Activity activity = resolver.getActivity();
                        PendingIntent resolution = errorStatus.resolution;
                        ComponentChecks.checkNotNull(resolution);
                        int clientId = ((ErrorInfo) payload).clientId;
                        int flags = GoogleApiActivity.b;
                        Intent intent = new Intent(activity, GoogleApiActivity.class);
                        intent.putExtra("pending_intent", resolution);
                        intent.putExtra("failing_client_id", clientId);
                        intent.putExtra("notify_manager", false);
                        starter.startActivityForResult(intent, 1);
                    } else {
                        ErrorResolver resolver = (ErrorResolver) target;
                        Activity senderActivity = resolver.getActivity();
                        int senderCode = errorStatus.errorCode;
                        if (resolver.availability.getErrorResolutionIntent(senderCode, senderActivity, null) != null) {
                            ErrorResolver retry = (ErrorResolver) target;
                            Activity retryActivity = retry.getActivity();
                            LifecycleHost retrySender = retry.mLifecycleFragment;
                            senderCode = errorStatus.errorCode;
                            retry.availability.showErrorDialog(retryActivity, retrySender, senderCode, retry);
                        } else if (senderCode == 18) {
                            ErrorResolver updater = (ErrorResolver) target;
                            ServicesAvailability updateChecker = updater.availability;
                            Activity updateActivity = updater.getActivity();
                            // Only a null check on the availability helper.
                            updateChecker.getClass();
                            ProgressBar progressBar = new ProgressBar(updateActivity, null, android.R.attr.progressBarStyleLarge);
                            progressBar.setIndeterminate(true);
                            progressBar.setVisibility(0);
                            AlertDialog.Builder builder = new AlertDialog.Builder(updateActivity);
                            builder.setView(progressBar);
                            // The dialog message comes from ErrorStrings for code 18, the same
                            // code that selected this branch.
                            builder.setMessage(ErrorStrings.getMessage(updateActivity, 18));
                            builder.setPositiveButton("", null);
                            AlertDialog dialog = builder.create();
                            ServicesAvailability.showDialog(updateActivity, dialog, "GooglePlayServicesUpdatingDialog", updater);
                            ErrorResolver receiverHost = (ErrorResolver) target;
                            Context updateContext = receiverHost.getActivity().getApplicationContext();
                            K1_2 updateDispatcher = new K1_2(this, dialog);
                            receiverHost.availability.getClass();
                            // Registers a receiver for package-added broadcasts with a package
                            // data scheme on the application context, not on the activity.
                            IntentFilter actionFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
                            actionFilter.addDataScheme("package");
                            PackageAddedReceiver receiver = new PackageAddedReceiver(updateDispatcher);
                            int registrationSdk = Build.VERSION.SDK_INT;
                            // From API 33 on, registerReceiver is called with a flags argument.
                            // The ternary inside always yields 2 on this path.
                            if (registrationSdk >= 33) {
                                updateContext.registerReceiver(receiver, actionFilter, registrationSdk < 33 ? 0 : 2);
                            } else {
                                updateContext.registerReceiver(receiver, actionFilter);
                            }
                            // The context is stored so that unregistering later can find it. The
                            // synchronized block below clears it under the receiver's monitor.
                            receiver.context = updateContext;
                            // If no update is in progress when registration finishes, cleanup
                            // happens at once. The stored failure is cleared, message 3 is sent to
                            // the manager's handler, the dialog is dismissed if still showing, and
                            // the receiver is unregistered.
                            if (!ServicesUtil.isUpdating(updateContext)) {
                                ErrorResolver cleanup = (ErrorResolver) target;
                                cleanup.failure.set(null);
                                Handler cleanupHandler = cleanup.manager.handler;
                                cleanupHandler.sendMessage(cleanupHandler.obtainMessage(3));
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // A null context afterwards marks the receiver as unregistered, so
                                // any later call that checks it skips a second unregister.
                                synchronized (receiver) {
                                    Context registeredContext = receiver.context;
                                    if (registeredContext != null) {
                                        registeredContext.unregisterReceiver(receiver);
                                    }
                                    receiver.context = null;
                                }
                            }
                        } else {
                            // The fallback clears the stored failure before passing the status and
                            // client id to the manager's connection-failure handling.
                            ErrorResolver fallback = (ErrorResolver) target;
                            ErrorInfo fallbackResponse = (ErrorInfo) payload;
                            ConnectionStatus fallbackStatus = errorStatus;
                            int fallbackClientId = fallbackResponse.clientId;
                            fallback.failure.set(null);
                            fallback.manager.onConnectionFailed(fallbackStatus, fallbackClientId);
                        }
                    }
                }
                return;
            // Kind 13 passes the loaded Typeface (target) to the holder's callback, and drops it
            // silently when no callback is set.
            case 13:
                FontResultHolder fontResult = (FontResultHolder) payload;
                FontCallback fontCallback = (FontCallback) fontResult.callback;
                if (fontCallback != null) {
                    fontCallback.onTypefaceReady((Typeface) target);
                }
                return;
            // Kind 14 hands the target object to the payload callback as its result.
            case 14:
                ResponseCallback rowCallback = (ResponseCallback) payload;
                rowCallback.onResult(target);
                return;
            case 15:
                // The payload starts as the first task and is replaced by each task taken from the
                // parent. If this runnable is dispatched again, it therefore resumes with the
                // right task.
                BoundedDispatcher parent = (BoundedDispatcher) target;
                int runCount = 0;
                // Runs queued tasks inline and hands itself back to the dispatcher after every 16 of them
                while (true) {
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable throwable5) {
                        // Exceptions from a task go to the coroutine exception handler, so one
                        // failing task does not end the loop or lose the remaining queue.
                        AddressDetails.handleException(EmptyCoroutineContext.INSTANCE, throwable5);
                    }
                    Runnable current = parent.nextTask();
                    // An empty queue ends the loop. Releasing the parent's running state is not
                    // done here.
                    if (current == null) {
                        return;
                    }
                    payload = current;
                    // Example: after the 16th task runs and a 17th is dequeued, runCount reaches
                    // 16. If the delegate needs dispatch, this object is handed back with the 17th
                    // task in payload, and the next run starts its count from 0. If the delegate
                    // does not need dispatch, the loop goes on, and the check repeats after every
                    // later task because runCount stays at 16 or above.
                    if (++runCount >= 16) {
                        TaskDispatcher dispatcher = parent.delegate;
                        if (dispatcher.needsDispatch()) {
                            dispatcher.dispatch(parent, this);
                            return;
                        }
                    }
                }
            // Kind 16 loads the payload string as a URL in the bridge's WebView.
            case 16:
                ((WebBridge) target).webView.loadUrl((String) payload);
                return;
            // Kind 17 finishes the activity that hosts the WebView and then passes the result
            // Bundle to the session callback. Any exception is logged and swallowed, so if
            // finish() throws, the callback is never called.
            case 17:
                try {
                    ((Activity) ((WebBridge) target).webView.getContext()).finish();
                    PaymentSession.getInstance().getCallback().onTransactionResponse((Bundle) payload);
                } catch (Exception exception23) {
                    ErrorLogger.log(exception23);
                }
                return;
            case 18:
                // Takes exactly one queued event per run, so each run expects an event to have
                // been posted before it. An empty holder throws IllegalStateException.
                QueuedEvent pending = ((CreatorStateHolder) payload).poll();
                if (pending == null) {
                    throw new IllegalStateException("No pending post available");
                }
                ((d_2) target).c(pending);
                return;
            // Kind 19 opens the manager's engine connection. For the log, readyState 1 maps to
            // CLOSED, 2 to OPENING, 3 to OPEN and any other value to "null".
            case 19:
                if (ConnectionManager.LOG.isLoggable(Level.FINE)) {
                    int socketState = ((ConnectionManager) target).readyState;
                    String stateName = socketState != 1 ? socketState != 2 ? socketState != 3 ? "null" : "OPEN" : "OPENING" : "CLOSED";
                    ConnectionManager.LOG.fine("readyState ".concat(stateName));
                }
                ConnectionManager socket = (ConnectionManager) target;
                int readyState = socket.readyState;
                // Already open (3) or opening (2) means there is nothing to do, so repeated runs
                // do not create a second engine.
                if (readyState == 3 || readyState == 2) {
                    return;
                }
                if (ConnectionManager.LOG.isLoggable(Level.FINE)) {
                    ConnectionManager.LOG.fine("opening " + socket.uri);
                }
                ConnectionManager icebergState = (ConnectionManager) target;
                icebergState.engine = new EngineConnection(icebergState.uri, icebergState.options);
                EngineConnection iceberg = icebergState.engine;
                ConnectionManager icebergHost = (ConnectionManager) target;
                // The state becomes OPENING and skipReconnect is cleared before any listener is
                // attached. A second kind-19 run that arrives now returns at the check above.
                icebergHost.readyState = 2;
                icebergHost.skipReconnect = false;
                // The open and error handlers are ConnectListener variants 0 and 1 built with this
                // runnable. Their Subscriptions go into subs so the listeners can be detached
                // later.
                iceberg.on("transport", new TransportListener((ConnectionManager) target, 0));
                ConnectListener openHandler = new ConnectListener(this, (ConnectionManager) target, 0);
                iceberg.on("open", openHandler);
                Subscription openOff = new Subscription(iceberg, "open", openHandler);
                ConnectListener errorHandler = new ConnectListener(this, (ConnectionManager) target, 1);
                iceberg.on("error", errorHandler);
                Subscription errorOff = new Subscription(iceberg, "error", errorHandler);
                long timeoutMs = ((ConnectionManager) target).timeout;
                Timer timer = null;
                // A negative timeout disables the timer. For 0 or more, for example 20000, a
                // ConnectTimeoutTask fires after 20000 ms, and its TimerSubscription is added to
                // subs ahead of the open and error subscriptions.
                if (timeoutMs >= 0) {
                    ConnectionManager.LOG.fine(String.format("connection attempt will timeout after %d", timeoutMs));
                    timer = new Timer();
                    timer.schedule(new ConnectTimeoutTask(timeoutMs, openOff, iceberg, (ConnectionManager) target), timeoutMs);
                    ((ConnectionManager) target).subs.add(new TimerSubscription(timer, 0));
                }
                ((ConnectionManager) target).subs.add(openOff);
                ((ConnectionManager) target).subs.add(errorOff);
                EngineConnection readyIceberg = ((ConnectionManager) target).engine;
                readyIceberg.getClass();
                // The engine task is queued on the event loop last, after every handler and the
                // timer are in place. The null check just before it throws if the engine is
                // missing.
                EventLoop.exec(new EngineTask(readyIceberg, 6));
                return;
            // Kind 20 sends an acknowledgement at most once per AckCallback. The shared sent flag
            // is set before sending, so a later run with the same callback returns without
            // sending.
            case 20:
                AckCallback ackSocket = (AckCallback) target;
                boolean[] sent = ackSocket.sent;
                if (!sent[0]) {
                    sent[0] = true;
                    Object[] ackArgs = (Object[]) payload;
                    if (SocketClient.LOG.isLoggable(Level.FINE)) {
                        Object[] ackLog = null;
                        if (ackArgs.length != 0) {
                            ackLog = ackArgs;
                        }
                        SocketClient.LOG.fine(String.format("sending ack %s", ackLog));
                    }
                    // Each argument is copied in order into a JSONArray. The array is sent as a
                    // packet of type 3 that carries the callback's ack id. An empty argument list
                    // sends an empty array.
                    JSONArray ackContent = new JSONArray();
                    int ackArg = ackArgs.length;
                    for (int ackIndex = 0; ackIndex < ackArg; ackIndex++) {
                        ackContent.put(ackArgs[ackIndex]);
                    }
                    ProtocolPacket ack = new ProtocolPacket(3, ackContent);
                    ack.id = ackSocket.ackId;
                    ackSocket.socket.sendPacket(ack);
                    return;
                }
                return;
            // Kind 21 applies an OTP-helper flag given as a string. Only the exact text "true"
            // enables it, and a null payload throws NullPointerException at equals.
            case 21:
                OtpAssist flagPayload = (OtpAssist) target;
                InputMethodManager inputMethod = (InputMethodManager) ((Activity) flagPayload.activity).getSystemService("input_method");
                String enabledFlag = (String) payload;
                boolean enabled = enabledFlag.equals("true");
                ((EasypayBrowserFragment) flagPayload.fragment).l(2131361893, Boolean.valueOf(enabled));
                // The disabled path hides the soft keyboard. When the config's autoProceed entry
                // is "true", it also runs a submit script in the WebView. It always logs a
                // disabled event with the config id.
                if (!enabledFlag.equals("true")) {
                    inputMethod.hideSoftInputFromWindow(((EditText) flagPayload.otpInput).getWindowToken(), 0);
                    String autoProceed = (String) ((Map) flagPayload.config).get("autoProceed");
                    if (autoProceed != null && autoProceed.equals("true")) {
                        // The script is built from the config's functionStart, the
                        // autoSubmitForm(); call and functionEnd behind a javascript: prefix. A
                        // missing functionEnd is appended as the text null.
                        StringBuilder autoScript = StringBuilders.of(CommaJoiner.concat("javascript:" + ((String) ((Map) flagPayload.config).get("functionStart")), "autoSubmitForm();"));
                        autoScript.append((String) ((Map) flagPayload.config).get("functionEnd"));
                        ((WebView) flagPayload.webView).loadUrl(autoScript.toString());
                    }
                    ((EasypayBrowserFragment) flagPayload.fragment).logEvent("disabled", (String) ((Map) flagPayload.config).get("id"));
                    return;
                }
                // The enabled path hides one view, moves focus to the OTP input, shows the
                // keyboard for it, and logs an enabled event with the config id.
                EasypayBrowserFragment browser = (EasypayBrowserFragment) flagPayload.fragment;
                String smsPermissionKey = androidx.fragment.app.C_2.k(new StringBuilder(), (String) flagPayload.flagKey, "_flag");
                String savedFlag = browser.G.getString(smsPermissionKey, "true");
                ((Activity) flagPayload.activity).findViewById(2131361894).setVisibility(8);
                savedFlag.equals("true");
                ((EditText) flagPayload.otpInput).requestFocus();
                inputMethod.showSoftInput((EditText) flagPayload.otpInput, 1);
                ((EasypayBrowserFragment) flagPayload.fragment).logEvent("enabled", (String) ((Map) flagPayload.config).get("id"));
                return;
            // Kind 22 handles a detected OTP. The payload string is recorded only in the
            // controller's analytics map. The field, the status text and the injected script use
            // the receivedOtp value read from the target.
            case 22:
                HashMap smsValues = EasypayController.getInstance().analytics.a;
                smsValues.put("isSMSRead", true);
                smsValues.put("otp", (String) payload);
                com.paytm.pgsdk.easypay.actions.n_2 smsController = (com.paytm.pgsdk.easypay.actions.n_2) target;
                String smsOtp = (String) smsController.e.get("receivedOtp");
                com.paytm.pgsdk.easypay.actions.e_2 smsContext = smsController.d.a;
                if (smsContext != null) {
                    smsContext.a.put("isSMSRead", true);
                    smsContext.a.put("otp", smsOtp);
                }
                EditText otpField = (EditText) smsController.b.findViewById(2131362270);
                smsController.C.setText("OTP detected, press submit to continue");
                otpField.setText(smsOtp);
                // Puts the cursor after the last character and sets the text style to bold (style
                // 1). A missing receivedOtp value throws NullPointerException at length().
                otpField.setSelection(smsOtp.length());
                otpField.setTypeface(null, 1);
                Button paymentButton = (Button) smsController.b.findViewById(2131362010);
                paymentButton.setBackgroundColor(smsController.b.getResources().getColor(2131099679));
                // Enables the submit button and sets its background color from a resource.
                paymentButton.setEnabled(true);
                // JSONObject.quote escapes the OTP as a JavaScript string literal, so quotes or
                // backslashes in it cannot break the autoFillOtp call.
                String otpScript = TextHelpers.concat("javascript:", androidx.fragment.app.C_2.k(new StringBuilder("autoFillOtp("), JSONObject.quote(smsOtp), ");"));
                smsController.c.evaluateJavascript(otpScript, new com.paytm.pgsdk.easypay.actions.f_2(9));
                return;
            // Kind 23 registers the first listener in the array as a one-shot handler for both
            // upgrade and upgradeError on the engine client. Each registration fires at most once.
            case 23:
                EmitterListener[] events = (EmitterListener[]) target;
                ((EngineClient) payload).once("upgrade", events[0]);
                ((EngineClient) payload).once("upgradeError", events[0]);
                return;
            case 24:
                TransportBase encodeTransport = (TransportBase) target;
                // Packets are written only while readyState is 2. Any other state throws.
                if (encodeTransport.readyState != 2) {
                    throw new RuntimeException("Transport not open");
                }
                try {
                    encodeTransport.write((EnginePacket[]) payload);
                    return;
                } catch (EncodeException exception28) {
                    // The checked EncodeException is wrapped because run() cannot throw checked
                    // exceptions.
                    throw new RuntimeException(exception28);
                }
            // Kind 25 completes a pause. It marks the polling transport (payload) as paused with
            // state 4, then runs the Runnable stored as the payload of the kind-26 instance passed
            // as target.
            case 25:
                PollingTransport.LOG.fine("paused");
                ((PollingTransport) payload).readyState = 4;
                ((Runnable) ((TaskRunnable) target).payload).run();
                return;
            // Kind 26 starts a pause and sets state 4 at once. If no poll is running and the
            // transport is writable, the pause completes immediately through kind 25.
            case 26:
                PollingTransport pollingTransport = (PollingTransport) target;
                pollingTransport.readyState = 4;
                // Builds kind 25 with this instance as target and the transport as payload, so
                // kind 25 can reach this instance's callback.
                TaskRunnable pause = new TaskRunnable(this, target, 25, false);
                if (pollingTransport.polling || !pollingTransport.writable) {
                    // The PauseListeners share one counter array. If a poll is running and a write
                    // is pending, the counter ends at 2 and both listeners hold the same array.
                    // The pause step itself is left to PauseListener.
                    int[] pendingCount = {0};
                    if (pollingTransport.polling) {
                        PollingTransport.LOG.fine("we are currently polling - waiting to pause");
                        pendingCount[0] = pendingCount[0] + 1;
                        pollingTransport.once("pollComplete", new PauseListener(pendingCount, pause, 0));
                    }
                    if (!pollingTransport.writable) {
                        PollingTransport.LOG.fine("we are currently writing - waiting to pause");
                        pendingCount[0] = pendingCount[0] + 1;
                        pollingTransport.once("drain", new PauseListener(pendingCount, pause, 1));
                        return;
                    }
                    return;
                }
                pause.run();
                return;
            // Kind 27 re-emits the first argument as responseHeaders on the transport. An empty
            // array throws ArrayIndexOutOfBoundsException.
            case 27:
                ((XhrResponseHandler) target).transport.emit("responseHeaders", ((Object[]) payload)[0]);
                return;
            // Kind 28 reports an xhr post error. The first argument becomes the EngineException's
            // cause only if it is an Exception; otherwise the cause is null.
            case 28:
                Object[] errorArgs = (Object[]) payload;
                Exception errorValue = null;
                if (errorArgs.length > 0 && (errorArgs[0] instanceof Exception)) {
                    errorValue = (Exception) errorArgs[0];
                }
                ((XhrResponseHandler) target).transport.emit("error", new EngineException("xhr post error", errorValue));
                return;
            // Forwards the first argument to the transport's onData as text or as bytes. Any other
            // type, or an empty array, is ignored.
            default:
                Object[] responseArgs = (Object[]) payload;
                Object responsePayload = responseArgs.length > 0 ? responseArgs[0] : null;
                if (responsePayload instanceof String) {
                    ((XhrResponseHandler) target).transport.onData((String) responsePayload);
                    return;
                } else if (responsePayload instanceof byte[]) {
                    ((XhrResponseHandler) target).transport.onData((byte[]) responsePayload);
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets a custom description. Every other kind uses Object.toString.
        if (kind != 0) {
            return super.toString();
        }
        // The description starts with this class's simple name and adds a new value entry after
        // the builder's current tail. That entry becomes the new tail and holds the ToolbarBinding
        // target.
        DescriptionBuilder tag = new DescriptionBuilder(TaskRunnable.class.getSimpleName());
        K1_2 valueHolder = new K1_2(27, false);
        ((K1_2) tag.tail).c = valueHolder;
        tag.tail = valueHolder;
        valueHolder.b = (ToolbarBinding) target;
        return tag.toString();
    }
}
