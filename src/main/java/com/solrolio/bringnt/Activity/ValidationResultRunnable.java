/*
 * Runs on the main thread with the validateApplication reply. A missing body, a false success flag
 * or a hash that differs from appKey each launch GuardLauncher with SecurityChecker's static
 * context and 0.
 */
package com.solrolio.bringnt.Activity;

import app.model.HashResponse;
import com.solrolio.bringnt.Security.SecurityChecker;
import retrofit2.Response;
import security.GuardLauncher;

/**
 * Result of the integrity check on the main thread: unless the server confirms this app's key, the
 * guard screen replaces the app's task.
 */
public final class ValidationResultRunnable implements Runnable {
    public final String appKey;
    public final Response<HashResponse> response;

    public ValidationResultRunnable(String appKey, Response<HashResponse> response) {
        this.appKey = appKey;
        this.response = response;
    }

    @Override
    public void run() {
        HashResponse body = response.body();
        if (body == null || !body.isSuccess() || !appKey.equals(body.getHash())) {
            // SecurityChecker.context is read here, so it must be assigned before any check runs.
            new GuardLauncher(SecurityChecker.context, 0).run();
        }
    }
}
