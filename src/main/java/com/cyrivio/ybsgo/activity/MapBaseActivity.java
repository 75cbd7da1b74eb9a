/*
 * Base activity that drives Google Play Services location for map screens. A subclass calls
 * checkLocationPermission, which requests fine location or calls onLocationReady. It also calls
 * connectApiClient, whose connection leads to checkLocationSettings; once the settings pass, fused
 * updates flow through onLocationChanged into handleLocation. Connection errors and settings fixes
 * are resolved through activities whose results return to onActivityResult under 1013 and 1012.
 * Updates stop in onPause, and the client disconnects in onStop.
 */
package com.cyrivio.ybsgo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyrivio.ybsgo.R;
import com.cyrivio.ybsgo.utility.PermissionHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

/**
 * Base for activities with map
 */
public abstract class MapBaseActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

  /**
   * True while a resolution activity or the error dialog is open, so further connection failures
   * do not start another one. It is cleared by the 1013 result or when the dialog is dismissed.
   */
  private boolean resolvingError = false;

  /* Request code for auto Google Play Services error resolution. */
  private static final int REQUEST_CODE_RESOLUTION = 1013;
  private static final int REQUEST_CHECK_LOCATION_SETTINGS = 1012;
  private static final int REQUEST_LOCATION_PERMISSION = 1011;

  private GoogleApiClient apiClient;
  private LocationRequest locationRequest;
  private LocationSettingsRequest locationSettingsRequest;
  /**
   * Set once updates are requested after the settings pass. Cleared when the settings dialog is
   * canceled or when removal completes. connectApiClient and onResume use it to decide whether to
   * check the settings again.
   */
  private boolean locationUpdatesActive = false;

  /**
   * Google API callback methods
   */
  @Override
  public void onConnectionFailed(ConnectionResult result) {
    if (resolvingError) {
      return;
    } else if (result.hasResolution()) {
      try {
        resolvingError = true;
        // The outcome returns to onActivityResult as REQUEST_CODE_RESOLUTION, which reconnects on
        // success.
        result.startResolutionForResult(this, REQUEST_CODE_RESOLUTION);
      } catch (IntentSender.SendIntentException e) {
        // There was an error with the resolution intent. Try again.
        apiClient.connect();
      }
    } else {
      // Show the Play services error dialog
      showErrorDialog(result.getErrorCode());
      resolvingError = true;
    }
  }

  @Override
  public void onConnectionSuspended(int i) {}

  @Override
  public void onLocationChanged(Location location) {
    handleLocation(location);
  }

  @Override
  public void onConnected(Bundle bundle) {
    checkLocationSettings();
  }

  /*
   * Create a GoogleApiClient instance
   */
  protected synchronized void connectApiClient() {
    // Builds the client once and reuses it. A call while already connected re-runs the settings
    // check only when updates are not running.
    if (apiClient == null) {
      apiClient = new GoogleApiClient.Builder(this)
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .addApi(LocationServices.API).build();
    }
    if (!apiClient.isConnected()) {
      apiClient.connect();
    } else if (!locationUpdatesActive) {
      checkLocationSettings();
    }
  }

  protected void createLocationRequest() {
    if (locationRequest == null) {
      locationRequest = new LocationRequest();
      // Aims for a fix every 10 seconds but accepts updates as often as every 5 seconds when they
      // are available sooner.
      locationRequest.setInterval(10000L);
      locationRequest.setFastestInterval(5000L);
      // High accuracy priority
      locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
  }

  protected void createLocationSettingsRequest() {
    // Built once from locationRequest, so createLocationRequest must run first, as it does in
    // checkLocationSettings.
    if (locationSettingsRequest == null) {
      LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
      builder.addLocationRequest(locationRequest);
      locationSettingsRequest = builder.build();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    switch (requestCode) {
      case REQUEST_CODE_RESOLUTION:
        // Cleared whatever the outcome, so a later failure can start a new resolution.
        resolvingError = false;
        if (resultCode == Activity.RESULT_OK) {
          // Make sure the app is not already connected or attempting to connect
          if (apiClient != null && !apiClient.isConnecting() && !apiClient.isConnected()) {
            apiClient.connect();
          }
        }
        break;
      case REQUEST_CHECK_LOCATION_SETTINGS:
        // Re-check location settings after the user accepts the changes
        switch (resultCode) {
          case Activity.RESULT_OK:
            checkLocationSettings();
            break;
          case Activity.RESULT_CANCELED:
            // A declined settings dialog leaves updates off until connectApiClient or a settings
            // check runs again.
            locationUpdatesActive = false;
            break;
        }
        break;
      case REQUEST_LOCATION_PERMISSION:
        checkLocationPermission();
        break;
      default:
        // Other codes, including the 1021 used by the error dialog, go to the base class.
        super.onActivityResult(requestCode, resultCode, intent);
        break;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Removal is asynchronous; locationUpdatesActive is cleared only in its result callback.
    stopLocationUpdates();
  }

  @Override
  public void onRequestPermissionsResult(
      int responseCode,
      String[] permissions,
      int[] granted) {
    switch (responseCode) {
      case REQUEST_LOCATION_PERMISSION:
        // If granted, checking again now finds the permission and calls onLocationReady. If denied
        // or canceled, an indefinite Snackbar offers to ask again. When
        // shouldShowRequestPermissionRationale returns false, it shows PermissionHelper's denied
        // dialog instead.
        if (PermissionHelper.isPermissionGranted(permissions,
            granted, Manifest.permission.ACCESS_FINE_LOCATION)) {
          checkLocationPermission();
        } else {
          // Permission was denied or request was cancelled
          Snackbar.make(findViewById(android.R.id.content), R.string
              .msg_denied_location_permission, Snackbar.LENGTH_INDEFINITE)
              .setAction(R.string.action_enable_permission, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(MapBaseActivity.this,
                      Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkLocationPermission();
                  } else {
                    PermissionHelper.PermissionDeniedDialog
                        .newInstance(false).show(getSupportFragmentManager(), "dndErr");
                  }
                }
              }).show();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resumes only while connected and while the flag is still set, that is, when the removal
    // started in onPause has not yet reported back.
    if (apiClient != null && apiClient.isConnected()
        && locationUpdatesActive) {
      checkLocationSettings();
    }
  }

  @Override
  protected void onStop() {
    if (apiClient != null) {
      // After this the client is disconnected, so onResume does nothing until connectApiClient
      // runs again.
      apiClient.disconnect();
    }
    super.onStop();
  }

  /**
   * Requests the fine location permission if needed, otherwise continues with onLocationReady()
   */
  protected void checkLocationPermission() {
    // Below Android M the runtime check is skipped, so onLocationReady always runs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && android.support.v4.content.ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      PermissionHelper.requestPermission(this,
          REQUEST_LOCATION_PERMISSION, android.Manifest.permission.ACCESS_FINE_LOCATION, false);
    } else {
      onLocationReady();
    }
  }

  /* Checks if user's device has enabled location settings. */
  protected void checkLocationSettings() {
    // Does nothing until connectApiClient has built the client.
    if (apiClient == null) {
      return;
    }
    createLocationRequest();
    createLocationSettingsRequest();
    LocationServices.SettingsApi.checkLocationSettings(apiClient, locationSettingsRequest).setResultCallback(new ResultCallback<LocationSettingsResult>() {
      @Override
      public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
          case LocationSettingsStatusCodes.SUCCESS:
            // All location settings are satisfied.
            try {
              // A missing permission makes this request throw. The exception is dropped, and
              // locationUpdatesActive is still set to true.
              LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                  locationRequest, MapBaseActivity.this);
            } catch (SecurityException ex) {
              // Ignored when the location permission is missing
            }
            locationUpdatesActive = true;
            break;
          case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
            // Location settings are not satisfied. But could be fixed by showing the user
            // a dialog.
            try {
              // Show the dialog and check the result in onActivityResult().
              status.startResolutionForResult(MapBaseActivity.this,
                  REQUEST_CHECK_LOCATION_SETTINGS);
            } catch (IntentSender.SendIntentException ex) {
              Log.i("BusStopActivity", "PendingIntent unable to execute request.");
            }
            break;
          // Any other status code falls through without action.
          case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
            String message = "Location settings are inadequate, and cannot be " +
                "fixed here. Fix in Settings.";
            Toast.makeText(MapBaseActivity.this, message,
                Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  protected void stopLocationUpdates() {
    if (apiClient != null && apiClient.isConnected()) {
      // Does nothing when the client is disconnected, which leaves the flag unchanged.
      LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this).setResultCallback(new ResultCallback<Status>() {
        @Override
        public void onResult(Status status) {
          locationUpdatesActive = false;
        }
      });
    }
  }

  private void showErrorDialog(int code) {
    // Create a fragment for the error dialog
    MapBaseActivity.ErrorDialogFragment dialogFragment = new MapBaseActivity.ErrorDialogFragment();
    // Pass the error that should be displayed
    Bundle args = new Bundle();
    // The key must match the one ErrorDialogFragment reads in onCreateDialog.
    args.putInt("ecode", code);
    dialogFragment.setArguments(args);
    dialogFragment.show(getSupportFragmentManager(), "errordialog");
  }

  /* Called from ErrorDialogFragment when the dialog is subsequently dismissed */
  public void onErrorDialogDismissed() {
    resolvingError = false;
  }

  /* A fragment to display an error dialog */
  public static class ErrorDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Get the error code and retrieve the appropriate dialog
      int errorCode = this.getArguments().getInt("ecode");
      return GoogleApiAvailability.getInstance().getErrorDialog(
          this.getActivity(), errorCode, 1021);
    }

    /**
     * The host must be a MapBaseActivity, because dismissal casts to it to clear resolvingError.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
      ((MapBaseActivity) getActivity()).onErrorDialogDismissed();
    }
  }

  /**
   * Method which can be handled after checking location and setting
   */
  abstract void onLocationReady();

  /**
   * Receives each fused update that onLocationChanged forwards; a subclass may stop updates from
   * here.
   */
  abstract void handleLocation(Location location);

}
