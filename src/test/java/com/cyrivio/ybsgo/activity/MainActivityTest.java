package com.cyrivio.ybsgo.activity;

import android.provider.Settings;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.cyrivio.base.font.typeface.FontConfig;
import com.cyrivio.base.util.PreferenceUtil;
import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppHost {

    @Test
    public void startShowsHomeReportsInstallationOnceAndOffersMandatoryUpdate() throws Exception {
        startAppServer("versionCode=2", "mandatory=true");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && appServer.installationCount() == 1;
            }
        });
        BottomNavigationBar bar = (BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar);
        assertNotNull(bar);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertNotNull(FontConfig.typeface);
        TextView body = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_body);
        assertEquals(activity.getString(R.string.old_version_can_not_be_used), body.getText().toString());
        assertEquals(Boolean.TRUE, PreferenceUtil.getValue(activity, "sendUUID", false));

        // Another device id would count as another installation, had the app reported it again.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0ddba11");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(1, appServer.installationCount());
    }
}
