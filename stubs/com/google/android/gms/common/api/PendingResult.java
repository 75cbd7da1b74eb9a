/*
 * Stand-in for Google Play services' PendingResult. The plain services answer at once, so the
 * result is already there when a callback is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Delivers the result. */
    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
