/*
 * Abstract base for fragments that need the device location through Google Play services.
 * connectApiClient builds and connects a GoogleApiClient, and onConnected runs
 * checkLocationSettings. On a SUCCESS status the fused provider starts calling onLocationChanged,
 * which forwards each fix to the subclass's handleLocation. Permission handling is a separate
 * path: checkLocationPermission either asks for fine location with request code 1011 or calls the
 * subclass's onPermissionGranted. Resolution screens started with codes 1012 (settings) and 1013
 * (connection) return through onActivityResult, which re-checks settings or reconnects; updates
 * are removed in onPause and the client is disconnected in onStop.
 */
package com.cyrivio.ybsgo.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.activity.MapBaseActivity;
import com.cyrivio.ybsgo.utility.PermissionHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public abstract class BaseLocationFragment extends BaseFragment
        implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        LocationListener{

    /**
     * Null until connectApiClient first runs, which is why the lifecycle and settings methods test
     * it for null before use.
     */
    private GoogleApiClient apiClient;
    /**
     * Built once by createLocationRequest and reused; buildLocationSettingsRequest reads it, so it
     * must exist before the settings request is built.
     */
    private LocationRequest locationRequest;
    /**
     * Cached settings request wrapping locationRequest; it is built only once, so it always
     * reflects the request as it was at that moment.
     */
    private LocationSettingsRequest settingsRequest;
    /**
     * True while a connection resolution is under way, so repeated onConnectionFailed calls return
     * early; only the 1013 branch of onActivityResult clears it.
     */
    private boolean resolvingError = false;
    /**
     * Set after updates are requested on a SUCCESS settings check, cleared when removal completes
     * or the settings dialog is cancelled; connectApiClient skips the settings check while it is
     * set, and onResume re-runs the check only while it is set.
     */
    private boolean requestingUpdates = false;

    /**
     * Subclass hook that receives each location fix forwarded from onLocationChanged.
     */
    abstract void handleLocation(Location location);

    @Override
    public void onConnected(Bundle bundle) {
        // Runs on every successful connect, including reconnects after a resolution, so the
        // settings check and the update request follow each connection.
        checkLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Three outcomes: ignore while a resolution is already running, launch the Play services
        // resolution with code 1013, or show an error dialog when no resolution exists.
        if (resolvingError) {
            // Already attempting to resolve an error.
            return;
        } else if (connectionResult.hasResolution()) {
            try {
                resolvingError = true;
                connectionResult.startResolutionForResult(getActivity(), 1013);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, a plain reconnect is tried instead;
                // resolvingError stays true from the line above.
                apiClient.connect();
            }
        } else {
            showErrorDialog(connectionResult.getErrorCode());
            // With this flag set, later connection failures return early without stacking more
            // error dialogs.
            resolvingError = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        handleLocation(location);
    }

    /**
     * Subclass hook called by checkLocationPermission when fine location is already held, when the
     * API level is below 23, or after the user grants it.
     */
    abstract void onPermissionGranted();

    /**
     * The client is built once and kept across onStop, so later calls reuse it. When isConnected()
     * already holds and no updates are requested, the settings check runs directly instead of
     * waiting for onConnected.
     */
    protected synchronized void connectApiClient() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // connect() is asynchronous; in that case the settings check happens later, in
        // onConnected.
        if(!apiClient.isConnected()) {
            apiClient.connect();
        }else if(!requestingUpdates){
            checkLocationSettings();
        }
    }

    protected void createLocationRequest() {
        // Only the first call creates the request, so the interval and priority stay fixed for the
        // fragment's life.
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            // Example: fixes are requested every 10000 ms, but accepted as often as every 5000 ms
            // when other requests already produce them, at high accuracy.
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(5000L);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
    }

    protected void buildLocationSettingsRequest() {

        if(settingsRequest == null) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            // Relies on createLocationRequest having run first; checkLocationSettings calls the
            // two in that order.
            builder.addLocationRequest(locationRequest);
            settingsRequest =  builder.build();
        }
    }

    protected void checkLocationPermission() {

        // Below API 23 (M) permissions are granted at install time, so the runtime request is
        // skipped and onPermissionGranted runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Request code 1011 must match the checks in onActivityResult and
            // onRequestPermissionsResult; asked by the fragment, the answer comes back to it.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1011);
        }else {
            onPermissionGranted();
        }
    }

    protected void checkLocationSettings(){
        // Does nothing until connectApiClient has created the client.
        if(apiClient != null) {

            createLocationRequest();
            buildLocationSettingsRequest();

            // The check is asynchronous; its callback chooses between requesting updates, showing
            // the system settings dialog with code 1012, and a toast.
            LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest)
                    .setResultCallback(new ResultCallback<LocationSettingsResult>() {
                        @Override
                        public void onResult(LocationSettingsResult locationSettingsResult) {

                            final Status status = locationSettingsResult.getStatus();

                            switch (status.getStatusCode()) {
                                case LocationSettingsStatusCodes.SUCCESS:

                                    // Registers this fragment as the LocationListener, so fixes
                                    // arrive in onLocationChanged.
                                    try{LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,BaseLocationFragment.this);}catch(SecurityException e){}
                                    requestingUpdates = true;
                                    break;

                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                    try {
                                        // The user's choice comes back to onActivityResult with
                                        // code 1012: OK re-runs this check, cancel clears
                                        // requestingUpdates.
                                        status.startResolutionForResult(getActivity(), 1012);
                                    } catch (IntentSender.SendIntentException e) {
                                        Log.i("BusStopActivity", "PendingIntent unable to execute request.");
                                    }
                                    break;

                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    Toast.makeText(getActivity(), "Location settings are inadequate, and cannot be fixed here. Fix in Settings.",
                                            Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    /**
     * requestingUpdates is cleared asynchronously in the result callback, not when this returns.
     * Nothing is removed if the client is null or isConnected() is false.
     */
    protected void stopLocationUpdates() {
        if(apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            requestingUpdates = false;
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request codes this class starts; any other code goes to the
        // superclass.
        switch (requestCode){

            case 1011:
                // Re-runs the permission check instead of reading the result code, so the actual
                // permission state decides.
                checkLocationPermission();
                break;

            case 1012:

                switch (resultCode){

                    case Activity.RESULT_OK:
                        checkLocationSettings();
                        break;

                    case Activity.RESULT_CANCELED:
                        requestingUpdates = false;
                        break;
                }

                break;

            case 1013:
                // Cleared before the result is examined so that a later failure can start a new
                // resolution.
                resolvingError = false;
                if (resultCode == Activity.RESULT_OK && apiClient != null) {
                    // Make sure the app is not already connected or attempting to connect
                    if (!apiClient.isConnecting() && !apiClient.isConnected()) {
                        apiClient.connect();
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Updates are removed on every pause; requestingUpdates is only cleared later, when the
        // removal result arrives.
        stopLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if(requestCode == 1011){

            // After a grant, the second checkLocationPermission call finds the permission held and
            // calls onPermissionGranted.
            if (PermissionHelper.isPermissionGranted(permissions,grantResults,Manifest.permission.ACCESS_FINE_LOCATION)) {

                checkLocationPermission();
            } else {

                // On denial an indefinite snackbar offers an action to enable the permission.
                Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.msg_denied_location_permission, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.action_enable_permission, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // While the system still allows a rationale the permission can be
                                // asked again; otherwise the PermissionHelper dialog is shown
                                // instead.
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {

                                    checkLocationPermission();

                                } else {

                                    PermissionHelper.PermissionDeniedDialog.newInstance(false).show(getActivity().getSupportFragmentManager(), "dndErr");
                                }
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-runs the settings check, which requests updates again on SUCCESS, only when connected
        // and updates were last marked as requested.
        if(apiClient != null && apiClient.isConnected() && requestingUpdates) {

            checkLocationSettings();
        }
    }

    @Override
    public void onStop() {

        if(apiClient != null) {
            // Disconnecting keeps the apiClient instance, so connectApiClient reconnects the same
            // client later.
            apiClient.disconnect();
        }

        super.onStop();
    }

    private void showErrorDialog(int errorCode) {
        // Create a fragment for the error dialog
        MapBaseActivity.ErrorDialogFragment dialogFragment = new MapBaseActivity.ErrorDialogFragment();
        // Pass the error that should be displayed
        Bundle args = new Bundle();
        // The Play services error code is passed to MapBaseActivity.ErrorDialogFragment in its
        // arguments under the key ecode.
        args.putInt("ecode", errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "errordialog");
    }
}
