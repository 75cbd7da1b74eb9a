/*
 * Exercises the standalone settings screen end to end: a history row is seeded through
 * DBProvider's content URI before the activity starts, then the keyboard row, the clear-history
 * confirmation and the language row are tapped in turn. Each tap idles the main looper so that
 * click handlers and posted work finish before the asserts. The language tap comes last because it
 * finishes the activity and starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK.
 */
package com.cyrivio.ybsgo.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrivio.base.util.PreferenceUtil;
import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.utility.AppSettings;
import com.cyrivio.ybsgo.utility.DBProvider;
import com.cyrivio.ybsgo.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppHost {

    /**
     * Clicks the view and runs all main-looper work queued by the click, so the views and
     * preferences read next reflect it.
     */
    private void tap(SettingActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns the resource id the language flag drawable was created from, R.mipmap.my or
     * R.mipmap.en, so the flag is compared without any pixel check.
     */
    private int flag(SettingActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_language)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingScreenSwitchesKeyboardClearsHistoryAndLanguage() throws Exception {
        Uri history = Uri.withAppendedPath(DBProvider.CONTENT_URI, "history");
        ContentValues search = new ContentValues();
        search.put("start_id", 3);
        search.put("end_id", 4);
        app.getContentResolver().insert(history, search);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(screen.getString(R.string.settings), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(R.mipmap.my, flag(screen));

        TextView summary = (TextView) screen.findViewById(R.id.tv_keyboard_on);
        SwitchButton keyboard = (SwitchButton) screen.findViewById(R.id.sb_keyboard);
        // The switch starts checked with the Zawgyi summary; one tap on the row unchecks it, shows
        // the Unicode summary and stores true as the input type, so an unchecked switch goes with
        // a stored true.
        assertTrue(keyboard.isChecked());
        assertEquals(screen.getString(R.string.pref_summary_zawgyi), summary.getText().toString());
        tap(screen, R.id.rl_keyboard_type);
        assertFalse(keyboard.isChecked());
        assertEquals(screen.getString(R.string.pref_summary_unicode), summary.getText().toString());
        assertTrue(AppSettings.getInstance(screen).getInputType());

        tap(screen, R.id.tv_clear_history);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is pressed first and the dialog reopened, so the count of 1 read
        // afterwards shows that cancelling kept the row.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        tap(screen, R.id.tv_clear_history);
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        Cursor cursor = app.getContentResolver().query(history, null, null, null, null);
        assertEquals(1, cursor.getCount());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // requery refreshes the same cursor after the positive button's deletion, which is why the
        // looper is idled first.
        cursor.requery();
        assertEquals(0, cursor.getCount());
        cursor.close();

        // The language row swaps the Myanmar flag for the English one, stores "en" under the
        // language key and restarts MainActivity in a cleared task.
        tap(screen, R.id.rl_language);
        assertEquals(R.mipmap.en, flag(screen));
        assertEquals("en", PreferenceUtil.getValue(screen, "language", ""));
        assertTrue(screen.isFinishing());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
