/*
 * Tests the Settings tab inside MainActivity: opening it through the bottom bar, the keyboard
 * switch and its stored input type, clearing history after confirmation, the About screen, the
 * version check, and the language switch that restarts the app. openSettings sets main and returns
 * the SettingsFragment's view, and every helper reads from that root, so after the restart
 * openSettings is called again with the restart intent. When no newer version is served, the
 * version check ends in a toast saying the app is up to date. After startAppServer gets
 * versionCode=2, it ends in an update dialog whose right button opens the store page.
 */
package com.cyrivio.ybsgo.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.cyrivio.base.util.PreferenceUtil;
import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.AboutActivity;
import com.cyrivio.ybsgo.activity.MainActivity;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.cyrivio.ybsgo.widget.MyNormalItem;
import com.cyrivio.ybsgo.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsFragmentTest extends AppHost {
    private static final Uri HISTORY = Uri.withAppendedPath(DBProvider.CONTENT_URI, "history");
    private MainActivity main;

    /** Starts the app with this intent and opens the Settings tab through the bottom bar. */
    private View openSettings(Intent intent) {
        // A null intent builds MainActivity plainly; passing the restart intent lets the
        // relaunched app be checked.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        shadowOf(getMainLooper()).idle();
        // The fragment is found by type among the attached fragments, and the AssertionError is
        // thrown only when no SettingsFragment is attached after tab 1 is selected.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no settings tab");
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Resource id the flag drawable was created from, the my or en mipmap.
     */
    private static int flag(View root) {
        return shadowOf(((ImageView) root.findViewById(R.id.iv_language)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the text from the latest toast's view at R.id.message rather than asking ShadowToast
     * for plain text.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /**
     * Counts history rows through the content resolver and closes the cursor before returning.
     */
    private int historyCount() {
        Cursor cursor = app.getContentResolver().query(HISTORY, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void settingsTabSwitchesLanguageKeyboardClearsHistoryAndChecksVersion() throws Exception {
        View root = openSettings(null);
        assertEquals(R.mipmap.my, flag(root));
        assertEquals("1.0", ((MyNormalItem) root.findViewById(R.id.item_version)).getText());

        assertEquals(main.getString(R.string.pref_summary_zawgyi), text(root, R.id.tv_keyboard_on));
        // From the default setting, one tap on the row unchecks the switch, shows the Unicode
        // summary and stores true as the input type.
        tap(root, R.id.rl_keyboard_type);
        assertFalse(((SwitchButton) root.findViewById(R.id.sb_keyboard)).isChecked());
        assertEquals(main.getString(R.string.pref_summary_unicode), text(root, R.id.tv_keyboard_on));
        assertTrue(AppSettings.getInstance(main).getInputType());

        ContentValues search = new ContentValues();
        search.put("start_id", 1);
        search.put("end_id", 2);
        app.getContentResolver().insert(HISTORY, search);
        assertEquals(1, historyCount());
        tap(root, R.id.tv_clear_history);
        // The confirmation dialog must carry msg_confirm_clear_history; only the positive button,
        // followed by an idle, empties history.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.msg_confirm_clear_history), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, historyCount());

        tap(root, R.id.item_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The About screen's version line ends with the same 1.0 shown on the version item.
        assertTrue(((TextView) aboutScreen.findViewById(R.id.tv_version)).getText().toString().endsWith("1.0"));

        tap(root, R.id.item_version);
        // The version check answers later; with no newer version, the latest toast must read
        // is_latest_version, and the null check keeps toast() from running before any toast
        // exists.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null && toast().equals(main.getString(R.string.is_latest_version));
            }
        });

        // Same flag, preference and restart checks as the language tap in SettingActivityTest.
        tap(root, R.id.rl_language);
        assertEquals(R.mipmap.en, flag(root));
        assertEquals("en", PreferenceUtil.getValue(main, "language", ""));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The restarted app shows English names and the English flag.
        root = openSettings(restart);
        assertEquals(R.mipmap.en, flag(root));
        // The locale language and isMmLanguage both follow the stored "en".
        assertEquals("en", main.getResources().getConfiguration().locale.getLanguage());
        assertFalse(AppSettings.getInstance(main).isMmLanguage());
    }

    @Test
    public void keyboardSwitchShowsAndStoresTheInputType() throws Exception {
        // Input type true is stored before the tab opens, so the switch starts unchecked with the
        // Unicode summary; clicking the switch itself, not the row, checks it and stores false.
        AppSettings.getInstance(app).setInputType(true);
        View root = openSettings(null);
        SwitchButton keyboard = (SwitchButton) root.findViewById(R.id.sb_keyboard);
        assertFalse(keyboard.isChecked());
        assertEquals(main.getString(R.string.pref_summary_unicode), text(root, R.id.tv_keyboard_on));
        keyboard.performClick();
        assertTrue(keyboard.isChecked());
        assertEquals(main.getString(R.string.pref_summary_zawgyi), text(root, R.id.tv_keyboard_on));
        assertFalse(AppSettings.getInstance(main).getInputType());
    }

    @Test
    public void versionTapOffersTheUpdateWhenTheServerHasANewerOne() throws Exception {
        // startAppServer gets versionCode=2 before MainActivity is built; no dialog appears until
        // the version item is tapped, even after settle().
        startAppServer("versionCode=2");
        View root = openSettings(null);
        settle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        tap(root, R.id.item_version);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        assertEquals(main.getString(R.string.found_new_version),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_body));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        // The right button first starts the store's market URI for this package.
        assertEquals("market://details?id=com.cyrivio.ybsgo", shadowOf(main).getNextStartedActivity().getDataString());

        // Without the store app and the stock browser, the store page opens in the browser the device has.
        final Dialog first = ShadowDialog.getLatestDialog();
        // The dialog is opened again, and the wait is for a Dialog instance other than first, so
        // the second click acts on the new dialog.
        tap(root, R.id.item_version);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != first;
            }
        });
        String page = "https://play.google.com/store/apps/details?id=com.cyrivio.ybsgo";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // Only a generic browser is registered for the web page intent, and checkActivities(true)
        // makes starting an intent that nothing resolves fail, so the market intent cannot be
        // started this time.
        shadowOf(app).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_right).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(page, opened.getDataString());
        // The opened intent carries the web page and no component, so the system picks the browser
        // instead of one being pinned.
        assertEquals(null, opened.getComponent());
    }
}
