/*
 * Stand-in for Google Play services' GoogleApiClient. The services it connects to are the plain
 * stand-ins in stubs/, so connecting always succeeds: b() connects at once and onConnected is
 * called on the main thread.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** addConnectionCallbacks. */
        public Builder a(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        /** addOnConnectionFailedListener: connecting never fails here, so it is never called. */
        public Builder a(OnConnectionFailedListener listener) {
            return this;
        }

        /** addApi. */
        public Builder a(Api api) {
            return this;
        }

        /** build. */
        public GoogleApiClient b() {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /** connect. */
    public void b() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                    callback.onConnected(null);
                }
            }
        });
    }

    /** disconnect. */
    public void c() {
        connecting = false;
        connected = false;
    }

    /** isConnected. */
    public boolean d() {
        return connected;
    }

    /** isConnecting. */
    public boolean e() {
        return connecting;
    }
}
