/*
 * Checks the main screen's bottom bar, screen reporting and back handling. Tab switches are
 * checked by finding the single unhidden fragment in the fl_container frame. Screen names are read
 * back from log lines tagged "Tracker". The back test relies on two presses arriving with no
 * waiting between them.
 */
package com.cyrivio.ybsgo.activity;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.fragment.HomeFragment;
import com.cyrivio.ybsgo.fragment.MoreFragment;
import com.cyrivio.ybsgo.fragment.SettingsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTabsTest extends AppHost {

    /** The one fragment of the bottom bar's tabs that is showing. */
    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_container && !fragment.isHidden()) {
                // Fails if a second fragment in the container is also visible; returns null when
                // none is, so the instanceof checks then fail.
                assertEquals(null, visible);
                visible = fragment;
            }
        }
        return visible;
    }

    @Test
    public void bottomBarSwitchesHomeSettingsAndMore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = (BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar);
        assertTrue(shown(main) instanceof HomeFragment);
        bar.selectTab(1);
        // Idling the main looper lets the tab's fragment transaction run before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof SettingsFragment);
        bar.selectTab(2);
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof MoreFragment);
        bar.selectTab(0);
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void eachScreenReportsItsName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationBar bar = (BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar);
        bar.selectTab(1);
        bar.selectTab(2);
        shadowOf(getMainLooper()).idle();
        // Built only so that SettingActivity logs its own screen name as well.
        Robolectric.buildActivity(SettingActivity.class).setup();
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            // Keeps only the text after " screen: ", so each log line becomes a screen name.
            names.add(item.msg.replaceAll(".* screen: ", ""));
        }
        // Checked with contains, so order and repeated reports do not matter; RouteSearchFragment
        // is expected without any tab selecting it.
        for (String name : new String[]{"MainActivity", "HomeFragment", "RouteSearchFragment",
                "SettingsFragment", "MoreFragment", "SettingActivity"}) {
            assertTrue(name + " in " + names, names.contains(name));
        }
    }

    @Test
    public void backOnceWarnsAndTwiceLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(main.getString(R.string.finish_app), message.getText().toString());
        assertFalse(main.isFinishing());
        // A second press straight after the first finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
