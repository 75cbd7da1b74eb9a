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

    private T a;
    private Bundle b;
    private LinkedList<a_2> c_3;

    /**
     * On delivery it stores the object and replays the queue in order. It then clears the queue
     * and the saved bundle, since b(Bundle) reads the object from now on.
     */
    private final OnDelegateCreatedListener<T> d_3 = new OnDelegateCreatedListener<T>() {
        @Override
        public void a(T t) {
            DeferredLifecycleHelper.this.a = t;
            for (a_2 pendingAction : DeferredLifecycleHelper.this.c_3) {
                pendingAction.a(DeferredLifecycleHelper.this.a);
            }

            DeferredLifecycleHelper.this.c_3.clear();
            DeferredLifecycleHelper.this.b = null;
        }
    };

    /**
     * Pops queued calls from the tail while their a() is >= i. Example: for a queue of 0,1,2,4,
     * a(2) removes 4 and 2 and leaves 0,1.
     */
    private void a(int i) {
        while (!c_3.isEmpty()) {
            a_2 pendingAction = c_3.getLast();
            if (pendingAction.a() >= i) {
                c_3.removeLast();
            } else {
                return;
            }
        }
    }

    /**
     * Runs at once if the object is already there; otherwise it queues the call and merges the
     * bundle into b. a(d_3) is invoked on every queued call.
     */
    private void a(Bundle bundle, a_2 pendingAction) {
        if (a != null) {
            pendingAction.a(a);
            return;
        }

        if (c_3 == null) {
            c_3 = new LinkedList<>();
        }

        this.c_3.add(pendingAction);
        if (bundle != null) {
            if (b == null) {
                // The first bundle is cloned so that later putAll calls never change the caller's
                // bundle.
                b = (Bundle) bundle.clone();
            } else {
                b.putAll(bundle);
            }
        }

        a(d_3);
    }

    /**
     * Builds a message view, plus a button only when an Intent comes back; the button starts that
     * Intent.
     */
    static void a(FrameLayout frameLayout, GoogleApiAvailability availability) {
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

    public static void b(FrameLayout frameLayout) {
        a(frameLayout, GoogleApiAvailability.getInstance());
    }

    public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        final FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        // The frame is returned at once and filled from the object when this queued call replays.
        a(bundle, new a_2() {
            @Override
            public int a() {
                return 2;
            }

            @Override
            public void a(LifecycleDelegate delegate) {
                frameLayout.removeAllViews();
                frameLayout.addView(DeferredLifecycleHelper.this.a.a(inflater, container, bundle));
            }
        });
        // While waiting, the frame shows the fallback view; removeAllViews in the replayed call
        // takes it away.
        if (a == null) {
            a(frameLayout);
        }

        return frameLayout;
    }

    public T a() {
        return a;
    }

    public void a(final Activity activity, final Bundle bundle, final Bundle savedInstanceState) {
        a(savedInstanceState, new a_2() {
            @Override
            public int a() {
                return 0;
            }

            @Override
            public void a(LifecycleDelegate delegate) {
                DeferredLifecycleHelper.this.a.a(activity, bundle, savedInstanceState);
            }
        });
    }

    public void a(final Bundle bundle) {
        a(bundle, new a_2() {
            @Override
            public int a() {
                return 1;
            }

            @Override
            public void a(LifecycleDelegate delegate) {
                DeferredLifecycleHelper.this.a.a(bundle);
            }
        });
    }

    protected void a(FrameLayout frameLayout) {
        b(frameLayout);
    }

    protected abstract void a(OnDelegateCreatedListener<T> listener);

    public void b() {
        a(null, new a_2() {
            @Override
            public int a() {
                return 4;
            }

            @Override
            public void a(LifecycleDelegate delegate) {
                DeferredLifecycleHelper.this.a.a();
            }
        });
    }

    public void b(Bundle bundle) {
        if (a != null) {
            a.b(bundle);
        } else if (b != null) {
            // Before delivery, the bundles saved while waiting are copied out so their state is
            // not lost. bundle must be non-null.
            bundle.putAll(this.b);
        }
    }

    public void c() {
        a(null, new a_2() {
            @Override
            public int a() {
                return 5;
            }

            @Override
            public void a(LifecycleDelegate delegate) {
                DeferredLifecycleHelper.this.a.b();
            }
        });
    }

    public void d() {
        if (a != null) {
            a.c();
        } else {
            // Undoes the still-queued c() call (value 5).
            a(5);
        }
    }

    public void e() {
        if (a != null) {
            a.d();
        } else {
            // Undoes the still-queued b() call (value 4) and anything after it.
            a(4);
        }
    }

    public void f() {
        if (a != null) {
            a.e();
        } else {
            // Drops the queued view call (value 2) and later ones.
            a(2);
        }
    }

    public void g() {
        if (a != null) {
            a.f();
        } else {
            // Drops every queued call from the value-1 call onward.
            a(1);
        }
    }

    public void h() {
        // Nothing is queued or undone while waiting.
        if (a != null) {
            a.g();
        }

    }

/**
 * a() is the value a(int) compares when trimming the queue. The shown implementations of a(LifecycleDelegate)
 * use the stored field, not their argument.
 */
private interface a_2 {

    int a();

    void a(LifecycleDelegate delegate);
}
}
