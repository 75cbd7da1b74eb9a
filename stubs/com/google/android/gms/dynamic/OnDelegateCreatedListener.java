/*
 * Stand-in for Google Play services' delegate delivery listener: the lifecycle helper
 * DeferredLifecycleHelper is told through a(T) that its delegate exists.
 */
package com.google.android.gms.dynamic;

public interface OnDelegateCreatedListener<T extends LifecycleDelegate> {

    void a(T delegate);
}
