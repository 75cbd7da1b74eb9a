/*
 * Lets a host forward lifecycle calls to a T object that may arrive later. Before T arrives, each
 * call becomes a PendingAction tagged with a state value and goes on a list, its bundle is merged
 * into savedState, and createDelegate is invoked again. Once the listener receives T, the list is
 * replayed in call order and cleared, and later calls go straight through. Teardown calls that
 * come before delivery remove matching setup calls from the end of the list instead of running
 * anything. Until delivery, onCreateView returns a frame showing a Google Play services message,
 * which the replayed view call replaces.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.ConnectionErrorMessages;

import java.util.LinkedList;

/**
 * Queues calls until the T object is delivered, then replays them in order. After that, calls go
 * to it directly.
 */
public abstract class DeferredLifecycleHelper<T extends LifecycleDelegate> {

    /**
     * Null until the listener delivers it; every lifecycle method branches on this field to decide
     * between calling it and queueing.
     */
    private T delegate;
    /**
     * Union of the bundles passed while waiting; only onSaveInstanceState reads it, and delivery
     * resets it to null.
     */
    private Bundle savedState;
    /**
     * Created on the first queued call in runOrQueue, in call order, so the teardown trims in
     * popPendingActions act on the newest entries.
     */
    private LinkedList<PendingAction> pendingActions;

    /**
     * On delivery it stores the object and replays the queue in order. It then clears the queue
     * and the saved bundle, since onSaveInstanceState reads the object from now on.
     */
    private final OnDelegateCreatedListener<T> delegateCreatedListener = new OnDelegateCreatedListener<T>() {
        @Override
        public void onDelegateCreated(T t) {
            DeferredLifecycleHelper.this.delegate = t;
            for (PendingAction pendingAction : DeferredLifecycleHelper.this.pendingActions) {
                pendingAction.run(DeferredLifecycleHelper.this.delegate);
            }

            DeferredLifecycleHelper.this.pendingActions.clear();
            DeferredLifecycleHelper.this.savedState = null;
        }
    };

    /**
     * Pops queued calls from the tail while their getState() is >= i. Example: for a queue of
     * 0,1,2,4, popPendingActions(2) removes 4 and 2 and leaves 0,1.
     */
    private void popPendingActions(int i) {
        while (!pendingActions.isEmpty()) {
            PendingAction pendingAction = pendingActions.getLast();
            if (pendingAction.getState() >= i) {
                pendingActions.removeLast();
            } else {
                return;
            }
        }
    }

    /**
     * Runs at once if the object is already there; otherwise it queues the call and merges the
     * bundle into savedState. createDelegate(delegateCreatedListener) is invoked on every queued
     * call.
     */
    private void runOrQueue(Bundle bundle, PendingAction pendingAction) {
        if (delegate != null) {
            pendingAction.run(delegate);
            return;
        }

        if (pendingActions == null) {
            pendingActions = new LinkedList<>();
        }

        this.pendingActions.add(pendingAction);
        if (bundle != null) {
            if (savedState == null) {
                // The first bundle is cloned so that later putAll calls never change the caller's
                // bundle.
                savedState = (Bundle) bundle.clone();
            } else {
                savedState.putAll(bundle);
            }
        }

        createDelegate(delegateCreatedListener);
    }

    /**
     * Builds a message view, plus a button only when an Intent comes back; the button starts that
     * Intent.
     */
    static void showGooglePlayUnavailableMessage(FrameLayout frameLayout, GoogleApiAvailability availability) {
        // The status code drives three things: the message text, the button text and whether a
        // resolution Intent exists.
        final Context context = frameLayout.getContext();
        int statusCode = availability.isGooglePlayServicesAvailable(context);
        String errorMessage = ConnectionErrorMessages.getErrorMessage(context, statusCode);
        String buttonText = ConnectionErrorMessages.getErrorDialogButtonMessage(context, statusCode);
        LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(linearLayout);
        TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(errorMessage);
        linearLayout.addView(textView);
        final Intent resolutionIntent = availability.getErrorResolutionIntent(context, statusCode, null);
        if (resolutionIntent != null) {
            Button button = new Button(context);
            // A fixed framework id lets callers find the button in the frame.
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            button.setText(buttonText);
            linearLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A missing target activity is logged, not thrown.
                        context.startActivity(resolutionIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                    }
                }
            });
        }
    }

    /**
     * Uses the shared GoogleApiAvailability instance; the package-private overload takes it as a
     * parameter.
     */
    public static void showGooglePlayUnavailableMessage(FrameLayout frameLayout) {
        showGooglePlayUnavailableMessage(frameLayout, GoogleApiAvailability.getInstance());
    }

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        final FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // The frame is returned at once and filled from the object when this queued call replays.
        runOrQueue(bundle, new PendingAction() {
            @Override
            public int getState() {
                return 2;
            }

            @Override
            public void run(LifecycleDelegate delegate) {
                frameLayout.removeAllViews();
                // Uses the container and bundle captured at the original onCreateView call, even
                // when replayed after delivery.
                frameLayout.addView(DeferredLifecycleHelper.this.delegate.onCreateView(inflater, container, bundle));
            }
        });
        // While waiting, the frame shows the fallback view; removeAllViews in the replayed call
        // takes it away.
        if (delegate == null) {
            handleGooglePlayUnavailable(frameLayout);
        }

        return frameLayout;
    }

    /**
     * Returns null until delivery, so callers must check before using it.
     */
    public T getDelegate() {
        return delegate;
    }

    /**
     * Only savedInstanceState is merged into savedState; the other bundle is just captured for the
     * replay.
     */
    public void onInflate(final Activity activity, final Bundle bundle, final Bundle savedInstanceState) {
        runOrQueue(savedInstanceState, new PendingAction() {
            @Override
            public int getState() {
                return 0;
            }

            @Override
            public void run(LifecycleDelegate delegate) {
                // State 0 is the lowest value, so onDestroy's popPendingActions(1) stops at this
                // entry and leaves it queued.
                DeferredLifecycleHelper.this.delegate.onInflate(activity, bundle, savedInstanceState);
            }
        });
    }

    /**
     * The bundle is both merged into savedState and captured for the replayed onCreate.
     */
    public void onCreate(final Bundle bundle) {
        runOrQueue(bundle, new PendingAction() {
            @Override
            public int getState() {
                return 1;
            }

            @Override
            public void run(LifecycleDelegate delegate) {
                DeferredLifecycleHelper.this.delegate.onCreate(bundle);
            }
        });
    }

    /**
     * Hook for the placeholder shown while waiting; subclasses can override it to show something
     * other than the Play services message.
     */
    protected void handleGooglePlayUnavailable(FrameLayout frameLayout) {
        showGooglePlayUnavailableMessage(frameLayout);
    }

    /**
     * May be invoked once per queued call before delivery; the implementation ends the wait by
     * calling listener.onDelegateCreated with the object.
     */
    protected abstract void createDelegate(OnDelegateCreatedListener<T> listener);

    /**
     * Passes a null bundle, so savedState is left as it is.
     */
    public void onStart() {
        runOrQueue(null, new PendingAction() {
            @Override
            public int getState() {
                return 4;
            }

            @Override
            public void run(LifecycleDelegate delegate) {
                DeferredLifecycleHelper.this.delegate.onStart();
            }
        });
    }

    /**
     * When T is absent and nothing was saved while waiting, the bundle is left untouched.
     */
    public void onSaveInstanceState(Bundle bundle) {
        if (delegate != null) {
            delegate.onSaveInstanceState(bundle);
        } else if (savedState != null) {
            // Before delivery, the bundles saved while waiting are copied out so their state is
            // not lost. bundle must be non-null.
            bundle.putAll(this.savedState);
        }
    }

    /**
     * State 5 is the highest value, so onPause's popPendingActions(5) removes only this entry, if
     * it is last.
     */
    public void onResume() {
        runOrQueue(null, new PendingAction() {
            @Override
            public int getState() {
                return 5;
            }

            @Override
            public void run(LifecycleDelegate delegate) {
                DeferredLifecycleHelper.this.delegate.onResume();
            }
        });
    }

    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        } else {
            // Undoes the still-queued onResume() call (value 5).
            popPendingActions(5);
        }
    }

    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        } else {
            // Undoes the still-queued onStart() call (value 4) and anything after it.
            popPendingActions(4);
        }
    }

    public void onDestroyView() {
        if (delegate != null) {
            delegate.onDestroyView();
        } else {
            // Drops the queued view call (value 2) and later ones.
            popPendingActions(2);
        }
    }

    public void onDestroy() {
        if (delegate != null) {
            delegate.onDestroy();
        } else {
            // Drops every queued call from the value-1 call onward.
            popPendingActions(1);
        }
    }

    /**
     * Before delivery, a low-memory call is dropped and not replayed later.
     */
    public void onLowMemory() {
        // Nothing is queued or undone while waiting.
        if (delegate != null) {
            delegate.onLowMemory();
        }

    }

/**
 * getState() is the value popPendingActions(int) compares when trimming the queue. The shown
 * implementations of run(LifecycleDelegate) use the stored field, not their argument.
 */
private interface PendingAction {

    int getState();

    void run(LifecycleDelegate delegate);
}
}
