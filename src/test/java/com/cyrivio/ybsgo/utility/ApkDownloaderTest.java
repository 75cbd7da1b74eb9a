/*
 * Runs ApkDownloader.startDownload against a file on the test server, a file the server lacks, a
 * closed port, a host that cannot resolve, and a device with no active network. It checks what the
 * user sees each time: the progress dialog, the install intent or the toast. download fakes
 * mounted external storage and a fresh MainActivity, starts the download, waits for the callback,
 * then runs settle so the dialog and toast are in place before they are read. A good download ends
 * in an ACTION_VIEW intent for a package archive, with a content uri from the app's file provider.
 */
package com.cyrivio.ybsgo.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.TextView;

import com.cyrivio.ybsgo.AppHost;
import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApkDownloaderTest extends AppHost {

    /** Starts the download as MainActivity's update button does and waits for its callback. */
    private MainActivity download(String url) throws Exception {
        // External storage is reported mounted before the download starts, for every case here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The callback is an anonymous class and can only write to a captured final array, so the
        // flag is the array's single slot.
        final boolean[] done = {false};
        ApkDownloader.startDownload(activity, new ApkDownloader.DownloadCallback() {
            public void onDownloadDone() {
                done[0] = true;
            }
        }, url, "moviegogo");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        // Some of the downloader's effects on the screen may be posted rather than run at once, so
        // settle runs before the activity is handed back.
        settle();
        return activity;
    }

    private String toast() {
        // The message is read from R.id.message inside the latest toast's view, not from the
        // toast's plain text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void downloadsWithProgressAndOffersToInstallThroughTheFileProvider() throws Exception {
        MainActivity activity = download(appServer.url() + "apk/ybsgo.apk");
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The server answers ybsgo.apk with the contents of target/resources.ap_, so that file's
        // length is the full download size.
        int size = (int) new File("target/resources.ap_").length();
        assertEquals(size, dialog.getMax());
        assertEquals(size, dialog.getProgress());
        // Max and progress both equal the size, so the bar reached the end, and the dialog was
        // then dismissed.
        assertFalse(dialog.isShowing());

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Scheme and authority are joined by a space, so one assertEquals checks both.
        assertEquals("content com.cyrivio.ybsgo.fileprovider", install.getData().getScheme() + " " + install.getData().getAuthority());
        // The provider serves the whole downloaded file under that uri.
        Cursor served = activity.getContentResolver().query(install.getData(), null, null, null, null);
        assertTrue(served.moveToFirst());
        // The single row's SIZE column must match the whole file, not a partial write.
        assertEquals(size, served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
    }

    @Test
    public void failuresGiveAMessageByKind() throws Exception {
        // The server has no such file: an error of no known kind, and the screen closes.
        Activity activity = download(appServer.url() + "apk/missing.apk");
        assertEquals(app.getString(R.string.unknown_error), toast());
        // This failure also finishes the activity. The no-network case below leaves it open.
        assertTrue(activity.isFinishing());

        // Port 0 takes a free port. Closing the socket at once leaves that port with nothing
        // listening, so the connection is refused.
        ServerSocket closed = new ServerSocket(0);
        String url = "http://127.0.0.1:" + closed.getLocalPort() + "/apk/ybsgo.apk";
        closed.close();
        download(url);
        assertEquals(app.getString(R.string.server_connection_failed), toast());

        // The .invalid top-level name never resolves, so this fails at the host lookup rather than
        // at the connection.
        download("http://no-such-host.invalid/apk/ybsgo.apk");
        assertEquals(app.getString(R.string.server_host_address_error), toast());

        // Without a network the message says so, and the screen stays.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The closed-port url is reused. The missing network is reported before any connection is
        // tried, so the message differs from the one above.
        activity = download(url);
        assertEquals(app.getString(R.string.network_connection_exception), toast());
        assertFalse(activity.isFinishing());
    }
}
