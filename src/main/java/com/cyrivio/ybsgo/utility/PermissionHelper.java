/*
 * Wraps the runtime permission flow in three pieces: a request for one permission, a check of the
 * arrays the activity gets back in onRequestPermissionsResult, and a dialog to show on denial. The
 * request and the check are linked only by the requestId and permission string the caller passes
 * to both. The dialog keeps its finish flag in its arguments bundle, so it survives the fragment
 * being recreated.
 */
package com.cyrivio.ybsgo.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.cyrivio.ybsgo.R;

/**
 * Runtime permission requests and their results.
 */
public class PermissionHelper {

    /**
     * Asks for one permission; the answer comes to the activity's onRequestPermissionsResult
     * under requestId. finishActivity is not needed for the request itself.
     */
    public static void requestPermission(AppCompatActivity activity, int requestId,
                                         String permission, boolean finishActivity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
    }

    /**
     * True when the results hold the permission as granted.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults,
                                              String permission) {
        // Walks the two arrays in step; the first entry equal to permission decides the answer, so
        // duplicates after it are ignored.
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                // grantResults must be at least as long as grantPermissions; the platform hands
                // them over as a matched pair.
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        // An empty result, which the platform delivers when the request is cancelled, lands here.
        return false;
    }

    /**
     * Says that the permission was denied; with finishActivity set, the activity closes when the
     * dialog is dismissed.
     */
    public static class PermissionDeniedDialog extends DialogFragment {

        /**
         * Key of the boolean in the arguments bundle; newInstance writes it and onCreateDialog
         * reads it.
         */
        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

        /**
         * Filled from the arguments in onCreateDialog, so it is false until the dialog has been
         * created.
         */
        private boolean finishActivity = false;

        public static PermissionDeniedDialog newInstance(boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Reading from the arguments rather than a constructor keeps the flag after the
            // fragment is recreated, because the fragment manager restores arguments.
            finishActivity = getArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY);
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.msg_denied_location_permission)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // The activity can be gone if the dismissal arrives after detaching, hence the null
            // check before finish.
            if (finishActivity && getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
