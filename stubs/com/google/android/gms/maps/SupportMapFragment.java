/*
 * Stand-in for Google Maps' SupportMapFragment: a support-library fragment that shows a plain
 * GoogleMap. Its lifecycle runs through the DeferredLifecycleHelper, whose delegate owns the
 * map and its view; getMapAsync hands the map over on the main thread once the delegate exists.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Helper helper = new Helper();
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Unlike Google Maps, this stub does not check the thread; the real getMapAsync must be called
     * on the main thread and throws IllegalStateException otherwise.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        handOver();
    }

    private void handOver() {
        final MapDelegate delegate = helper.getDelegate();
        if (delegate == null) {
            return;
        }
        for (final OnMapReadyCallback callback : callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(delegate.map);
                }
            });
        }
        callbacks.clear();
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        // The attrs are ignored and an empty Bundle is passed, so map attributes set in layout XML
        // have no effect; Google Maps reads them into GoogleMapOptions.
        helper.onInflate(activity, new Bundle(), savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return helper.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        helper.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        helper.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        helper.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        helper.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        helper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        helper.onLowMemory();
        super.onLowMemory();
    }

    /** Makes the delegate as soon as the fragment has its activity. */
    private class Helper extends DeferredLifecycleHelper<MapDelegate> {
        @Override
        protected void createDelegate(OnDelegateCreatedListener<MapDelegate> listener) {
            Activity activity = getActivity();
            if (activity != null && getDelegate() == null) {
                listener.onDelegateCreated(new MapDelegate(activity));
                handOver();
            }
        }
    }

    /** Owns the map and its view; the view is handed out again each time one is made. */
    private static class MapDelegate implements LifecycleDelegate {
        final FrameLayout view;
        final GoogleMap map;

        MapDelegate(Activity activity) {
            view = new FrameLayout(activity);
            map = new GoogleMap(view);
        }

        @Override
        public void onInflate(Activity activity, Bundle options, Bundle savedInstanceState) {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            onDestroyView();
            return view;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        /** Takes the map's view out of the fragment's old view. */
        @Override
        public void onDestroyView() {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onLowMemory() {
        }
    }
}
