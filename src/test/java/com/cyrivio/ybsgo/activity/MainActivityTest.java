/*
 * Starts the main screen against an app server that advertises a newer, mandatory version and
 * reports each installation. The test checks the home screen's tabs, the loaded typeface, the
 * update dialog and the stored sendUUID flag. Pressing update must start the app store and end the
 * process, which a temporary SecurityManager turns into an exception. A restart under another
 * device id must not report a second installation.
 */
package com.cyrivio.ybsgo.activity;

import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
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

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppHost {

    @Test
    public void startShowsHomeReportsInstallationOnceAndOffersMandatoryUpdate() throws Exception {
        // Replaces the host's default versionCode=1 server with one advertising version 2 as
        // mandatory.
        startAppServer("versionCode=2", "mandatory=true");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog and the installation report both come from background calls, so both are
        // waited for together.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && appServer.installationCount() == 1;
            }
        });
        BottomNavigationBar bar = (BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar);
        // Collected in view order, so the tab labels must appear as Home, Settings, More.
        assertEquals("[Home, Settings, More]", texts(bar, new ArrayList<String>()).toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tablayout)).getTabCount());
        assertNotNull(FontConfig.typeface);
        TextView body = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_body);
        assertEquals(activity.getString(R.string.old_version_can_not_be_used), body.getText().toString());
        assertEquals(Boolean.TRUE, PreferenceUtil.getValue(activity, "sendUUID", false));

        // Update leaves for the app store and ends the process, which the test turns into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
            fail("the app should end after opening the app store");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Always removed, so a failing assertion here cannot leave exits blocked for later
            // tests.
            System.setSecurityManager(null);
        }
        // The store intent was started before the exit, so it can still be read afterwards.
        assertEquals("market://details?id=com.cyrivio.ybsgo",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Another device id would count as another installation, had the app reported it again.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0ddba11");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Still one, so this start, made after sendUUID was stored, sent no second report.
        assertEquals(1, appServer.installationCount());
    }

    private static List<String> texts(View view, List<String> found) {
        // Non-empty TextViews are collected depth first; empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
