/*
 * Stand-in for Google Play services' delegate delivery listener: the lifecycle helper
 * DeferredLifecycleHelper is told through onDelegateCreated(T) that its delegate exists.
 */
package com.google.android.gms.dynamic;

public interface OnDelegateCreatedListener<T extends LifecycleDelegate> {

    void onDelegateCreated(T delegate);
}
