/*
 * Stand-in for Google Play services' lifecycle delegate: the object that the deferred lifecycle
 * helper DeferredLifecycleHelper hands each fragment lifecycle call to once it has been delivered.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LifecycleDelegate {

    void onInflate(Activity activity, Bundle options, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onLowMemory();
}
