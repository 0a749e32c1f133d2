/*
 * Packs one of six deferred actions into a Runnable so it can be posted to another thread, such as
 * the UI thread. Each constructor fixes kind and stores its three arguments in untyped fields, and
 * run switches on kind and casts the fields back to the types that constructor took. Kinds 0 and 1
 * report key-registration errors to RegisterKeyActivity, kinds 4 and 5 forward a retrofit result
 * to a callback, and kinds 2 and 3 relay work to the objects they were given.
 */
package com.solrolio.bringnt.Activity;

import app.ble.BleManager;
import app.ble.DeviceCommand;
import errors.ApiError;
import com.google.firebase.firestore.FirebaseFirestoreException;
import fc.g_2$b_2$a;
import app.utils.LoadingPopup;

import java.io.IOException;

public final class DispatchRunnable implements Runnable {
    /**
     * 0 and 1 are registration errors, 2 and 3 relay calls, 4 is a failure and 5 is a response;
     * run's default branch is the one that handles 5.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public DispatchRunnable(RegisterKeyCallback owner, ApiError error, DeviceCommand command) {
        this.kind = 0;
        this.first = owner;
        this.second = error;
        this.third = command;
    }

    public DispatchRunnable(g_2$b_2$a outer, retrofit2.Callback coroutine, Throwable throwable) {
        this.kind = 4;
        this.first = outer;
        this.second = coroutine;
        this.third = throwable;
    }

    public DispatchRunnable(g_2$b_2$a outer, retrofit2.Callback coroutine, retrofit2.Response responseBody) {
        this.kind = 5;
        this.first = outer;
        this.second = coroutine;
        this.third = responseBody;
    }

    public DispatchRunnable(RegisterKeyConnectCallback owner, ApiError error, DeviceCommand command) {
        this.kind = 1;
        this.first = owner;
        this.second = error;
        this.third = command;
    }

    public DispatchRunnable(q7.d_2 owner, Object something, FirebaseFirestoreException something2) {
        this.kind = 2;
        this.first = owner;
        this.second = something;
        this.third = something2;
    }

    public DispatchRunnable(r7.j_2 owner, r7.j_2.b_2 state, q7.f0_2 target) {
        this.kind = 3;
        this.first = owner;
        this.second = state;
        this.third = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Unlike kind 1, kind 0 also forgets the selected device and drops the BLE connection
            // before it reports anything.
            case 0: {
                ((RegisterKeyCallback) this.first).activity.selectedDeviceName = null;
                LoadingPopup.dismiss();
                BleManager.getInstance().disconnectAndClear();
                // With a null error only the cleanup above runs. Otherwise the error is reported
                // together with its command, and its message is shown only when it is non-null.
                if (second != null) {
                    RegisterKeyActivity.reportScanError(((RegisterKeyCallback) this.first).activity, (DeviceCommand) this.third, ((ApiError) this.second));
                    ((ApiError) this.second).printStackTrace();
                    final String message = ((ApiError) this.second).message;
                    if (message != null) {
                        ((RegisterKeyCallback) this.first).activity.showTemporaryMessage(message);
                    }
                }
                return;
            }
            case 1: {
                LoadingPopup.dismiss();
                if (second != null) {
                    RegisterKeyActivity.reportScanError(((RegisterKeyConnectCallback) this.first).activity, (DeviceCommand) this.third, ((ApiError) this.second));
                    ((ApiError) this.second).printStackTrace();
                    final String message = ((ApiError) this.second).message;
                    if (message != null) {
                        ((RegisterKeyConnectCallback) this.first).activity.showTemporaryMessage(message);
                    }
                }
                return;
            }
            case 2: {
                // The event is forwarded only while field c is false.
                if (!((q7.d_2) this.first).c) {
                    ((q7.d_2) this.first).b.onEvent(this.second, (FirebaseFirestoreException) this.third);
                }
                return;
            }
            case 3: {
                final r7.j_2.b_2 state = (r7.j_2.b_2) this.second;
                final q7.f0_2 target = (q7.f0_2) this.third;
                // state.b is set first because the constructor on the next line also takes it.
                state.b = ((r7.j_2) this.first).k.b();
                state.a = new r7.p0_2(target, state.b, ((r7.j_2) this.first).a.d().l(), r7.w_2.LISTEN);
                ((r7.j_2) this.first).h.b(state.a);
                return;
            }
            case 4: {
                // outer.this$0 is passed as the Call, so the callback receives the same call
                // object in both kind 4 and kind 5.
                final g_2$b_2$a outer = (g_2$b_2$a) this.first;
                ((retrofit2.Callback) this.second).onFailure(outer.this$0, (Throwable) this.third);
                return;
            }
            default: {
                final g_2$b_2$a outer = (g_2$b_2$a) this.first;
                final boolean canceled = outer.this$0.q.isCanceled();
                final fc.g_2.b_2 call = outer.this$0;
                // A call that is canceled by the time this runs is reported as a failure with an
                // IOException reading "Canceled", and the response is discarded.
                if (canceled) {
                    ((retrofit2.Callback) this.second).onFailure(call, new IOException("Canceled"));
                } else {
                    ((retrofit2.Callback) this.second).onResponse(call, (retrofit2.Response) this.third);
                }
                return;
            }
        }
    }
}
