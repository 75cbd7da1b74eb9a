/*
 * Downloads an APK over HTTP into a "cyrivio" folder on external storage while a horizontal
 * ProgressDialog shows progress in bytes, then hands the file to the system package installer.
 * startDownload shows the dialog on the calling thread and runs downloadApk and then installApk on
 * a new worker thread. Every outcome dismisses the dialog and calls the callback once. Failures
 * become a toast through showError, which switches to the UI thread and may finish the activity.
 */
package com.cyrivio.ybsgo.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.cyrivio.base.util.DebugLog;
import com.cyrivio.base.util.TextUtil;
import com.cyrivio.ybsgo.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ApkDownloader {

    private static final String TAG = ApkDownloader.class.getSimpleName();

    /**
     * The dialog is created and shown on the calling thread before the worker starts, so this is
     * meant to be called from the UI thread.
     */
    public static void startDownload(final Activity activity, final DownloadCallback callback, final String apkUrl, final String titleVersion) {

        final ProgressDialog dialog = new ProgressDialog(activity);
        // Not cancelable, so the dialog stays up until the worker dismisses it on success, null
        // result or exception.
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCustomTitle(activity.getLayoutInflater().inflate(R.layout.text_download_apk_title, null));
        dialog.show();

        new Thread(){

            @Override
            public void run() {
                try {
                    // A null result means external storage was not mounted or the download threw;
                    // in the second case downloadApk has already queued its own error toast.
                    File file = downloadApk(activity, apkUrl, titleVersion, dialog);
                    if(file == null){
                        dialog.dismiss();
                        // The callback runs on the worker thread, not the UI thread, and always
                        // after the dialog is dismissed.
                        if(callback != null){
                            callback.onDownloadDone();
                        }
                        return;
                    }
                    installApk(activity, file);
                    dialog.dismiss();
                    if(callback != null){
                        callback.onDownloadDone();
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                    if(callback != null){
                        callback.onDownloadDone();
                    }
                    showError(activity, e);
                }
            }
        }.start();

    }

    /**
     * Returns the downloaded file, or null when storage is not mounted or any step throws. The
     * target path is the external storage root, then "cyrivio/", then titleVersion plus ".apk".
     */
    private static File downloadApk(Activity activity, String apkUrl, String titleVersion, ProgressDialog progressDialog) {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
                URL url = new URL(apkUrl);
                DebugLog.info("下载的URL是：" + apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(60 * 1000);
                conn.setReadTimeout(60 * 1000);
                // The content length becomes the dialog maximum, so progress counts raw bytes: a
                // 5242880-byte body gives max 5242880, and each 1024-byte read adds up to 1024.
                int length = conn.getContentLength();
                progressDialog.setMax(length);

                is = conn.getInputStream();
                String fileName = titleVersion + ".apk";
                String destPath = Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + "cyrivio/" + fileName;
                file = new File(destPath);
                // An earlier file with the same version name is deleted so the new download fully
                // replaces it.
                if(file.exists()){
                    file.delete();
                }
                // Creates the "cyrivio" directory on first use; FileOutputStream would fail if it
                // did not exist.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                bis = new BufferedInputStream(is);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                // total is the running byte count since the first read, which is the value the
                // horizontal progress bar expects.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // 获取当前下载量
                    progressDialog.setProgress(total);
                }
                fos.close();
                bis.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                showError(activity, e);
                // Reset to null so the caller treats a partial file as a failure even though the
                // File object was created.
                file = null;
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (bis != null) bis.close();
                    if (is != null) is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Opens the installer for the given file; any failure here is reported through showError
     * rather than thrown, so startDownload still dismisses normally.
     */
    private static void installApk(Activity activity, File file) {
        try{
            Intent intent = new Intent();
            Uri data;

            // Below Android 7.0 a plain file URI is used. From 7.0 on, exposing file URIs to other
            // apps throws, so a content URI from FileProvider is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // Android 7.0 以下的手机

                data =  Uri.fromFile(file);

            } else {
                // The authority is the package name plus ".fileprovider", which must match a
                // provider declared in the manifest or getUriForFile throws.
                data =  FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".fileprovider",
                        file);

                // Grants the installer read access to the content URI; without it the installer
                // cannot open the file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            // Needed because the installer is started as a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
            showError(activity, e);
        }
    }

    /**
     * Maps the exception to a localized message on the UI thread. Connectivity is checked first,
     * so with no network the generic network message wins whatever the exception type.
     */
    private static void showError(final Activity activity, final Exception exception){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String errorMsg;
                final boolean networkAvailable = RouteService.isNetworkAvailable(activity);
                if(!networkAvailable) {
                    errorMsg = activity.getString(R.string.network_connection_exception);
                } else {
                    if(exception instanceof SocketTimeoutException) {
                        errorMsg = activity.getString(R.string.time_out_error);
                    } else if(exception instanceof ConnectException
                            || exception instanceof SocketException) {
                        errorMsg = activity.getString(R.string.server_connection_failed);
                    } else if(exception instanceof com.thirdparty.network.client.ServerConnectionException
                            || exception instanceof SSLException){

                        errorMsg = activity.getString(R.string.server_connection_failed);
                    } else if(exception instanceof UnknownHostException){
                        errorMsg = activity.getString(R.string.server_host_address_error);
                    } else {
                        errorMsg = activity.getString(R.string.unknown_error);
                    }
                }
                TextUtil.showToast(activity, errorMsg);
                // The activity is only closed when the network itself is reachable
                if(networkAvailable) {
                    activity.finish();
                }
            }
        });
    }


    /**
     * Signals the end of startDownload whatever the outcome; it is called from the worker thread.
     */
    public interface DownloadCallback{

        void onDownloadDone();

    }

}
