/*
 * Gives every subclass activity screen-view analytics: onCreate fetches the application's shared
 * tracker, and each onResume reports one screen view through it.
 */
package com.cyrivio.ybsgo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyrivio.ybsgo.BusGoGoAplication;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

public class BaseActivity extends AppCompatActivity {

    private Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BusGoGoAplication application = BusGoGoAplication.getInstance();
        tracker = application.getTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is the concrete subclass's simple name, such as "BusStopActivity", so
        // each resume of any subclass is reported under its own class.
        tracker.setScreenName(this.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
