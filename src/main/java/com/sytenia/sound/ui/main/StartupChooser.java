/*
 * Decides which screen to open at startup from the string extras on its launching intent. While
 * location services are off or the fine-location permission is missing, it blocks the user with a
 * full-screen layout. onCreate prepares a settings request or shows the settings dialog, and
 * onResume picks a branch by extra, re-checking location or permission each time the screen
 * returns to the front. Every successful path ends in navigateToActivity, and each open method
 * finishes this activity. permissionSettingsOpened carries the fact that the user was sent to the
 * app settings screen across the pause and resume.
 */
package com.sytenia.sound.ui.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.data.manager.DeviceManager;

import javax.inject.Inject;

import timber.log.Timber;

public class StartupChooser extends AppCompatActivity {

    @Inject
    DeviceManager mDeviceManager;
    @BindView(R.id.location_off_blocker_layout)
    ConstraintLayout locationOffBlocker;
    @BindView(R.id.request_location_permission_layout)
    ConstraintLayout requestLocationPermissionBlocker;
    private SettingsClient settingsClient;
    private LocationManager locationManager;
    private LocationRequest locationRequest = LocationRequest.create();
    private LocationSettingsRequest.Builder builder;
    /**
     * Built only when the enable-location extra is present; otherwise it stays null.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    private PermissionController permissionController;
    /**
     * Set only by the dialog's Open Settings button, so onResume can tell a return from the app
     * settings screen apart from the first resume.
     */
    private boolean permissionSettingsOpened = false;
    private String LOCATION_CHANGED_ACTION = "android.location.PROVIDERS_CHANGED";
    private IntentFilter locationStateIntentFilter = new IntentFilter();
    /**
     * Runs on every providers-changed broadcast while registered, so the screen moves on as soon
     * as location is switched on.
     */
    private BroadcastReceiver locationStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            handleLocationChanges();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered on each resume of the enable-location path, and unregistering
        // one that was never registered throws IllegalArgumentException, so the failure is logged
        // instead of crashing the other paths.
        try {
            unregisterReceiver(locationStateReceiver);
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceStage) {
        super.onCreate(savedInstanceStage);
        setContentView(R.layout.startup_chooser_layout);
        ButterKnife.bind(this);
        HumanApplication.getComponent().inject(this);
        permissionController = new PermissionController(this);
        // Only the settings request is built here; the check itself waits for the enable button.
        // The enable-location extra is tested first, so it wins if several extras are present.
        if (getIntent().getStringExtra("enable_location_intent") != null) {
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            mLocationSettingsRequest = builder.build();
        }
        else if (getIntent().getStringExtra("grant_permission_manually") != null) {
            // Shown straight away; onResume then keeps the user here until the permission is
            // granted or they come back from settings.
            showPermissionRequiredDialogue();
        }
    }

    /**
     * Only fine location counts; coarse location alone reads as not granted.
     */
    private boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These branches run on every resume, so returning from settings or a system dialog
        // re-evaluates the state. The location manager must be set before handleLocationChanges
        // and before the receiver can fire, because the Android P path reads it.
        if (getIntent().getStringExtra("enable_location_intent") != null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            handleLocationChanges();
            locationStateIntentFilter.addAction(LOCATION_CHANGED_ACTION);
            // Location already on: handleLocationChanges has moved on, so nothing is left to wait for.
            if (!isFinishing()) {
                registerReceiver(locationStateReceiver, locationStateIntentFilter);
            }
        }
        else if (getIntent().getStringExtra("location_permission_intent") != null) {
            requestLocationPermissionBlocker.setVisibility(View.VISIBLE);
            locationOffBlocker.setVisibility(View.GONE);
            // Navigates only after a visit to settings. Example: the user denies, opens settings,
            // grants and returns, so the flag is true, the check passes and the screen moves on.
            // On the first resume the blocker stays up.
            if (permissionSettingsOpened && isLocationPermissionGranted()) {
                navigateToActivity();
            }
        }
        else if (getIntent().getStringExtra("grant_permission_manually") != null) {
            if (isLocationPermissionGranted()) {
                navigateToActivity();
            }
            else if (permissionSettingsOpened) {
                openFRESwipeActivity();
            }
        }
        else {
            // With no recognised extra there is nothing to check, so routing happens at once.
            navigateToActivity();
        }
    }

    @SuppressWarnings("deprecation")
    private void handleLocationChanges() {
        boolean isLocationEnabled = false;
        // LocationManager.isLocationEnabled exists from API 28. Older versions read the secure
        // LOCATION_MODE setting, which is treated as off when it is missing.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            isLocationEnabled = locationManager.isLocationEnabled();
        }
        else {
            int mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
            isLocationEnabled = (mode != Settings.Secure.LOCATION_MODE_OFF);
        }
        if (isLocationEnabled) {
            navigateToActivity();
        }
        else {
            // Hides the permission blocker so that only the location-off blocker shows.
            requestLocationPermissionBlocker.setVisibility(View.GONE);
            locationOffBlocker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionController.Companion.getPERMISSION_REQUEST_CODE()) {
            // Only grantResults[0] decides the outcome. An empty array, which Android delivers
            // when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                navigateToActivity();
            }
            else {
                // When the system no longer shows a rationale after a denial, another request
                // would not reach the user, so the dialog points them to app settings. Otherwise
                // nothing changes and the blocker stays for another try.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showPermissionRequiredDialogue();
                }
            }
        }
    }

    private void navigateToActivity() {
        // A remembered device address decides the route. Example: with an address set, the main
        // screen opens. With no address and the permission_activity extra, found devices opens.
        // With neither, the swipe screen opens.
        if (!TextUtils.isEmpty(mDeviceManager.getBleDevice().getRememberedMacAddress())) {
            //Start Main activity
            openMainActivity();
        }
        else {
            if (getIntent().getStringExtra("permission_activity") != null) {
                openFoundDevicesActivity();
            }
            else {
                openFRESwipeActivity();
            }
        }
    }

    @OnClick(R.id.enable_location_button)
    void onEnableLocation() {
        // The client is created here and not in onCreate, so enableGPS needs this tap to have
        // happened first.
        settingsClient = new SettingsClient(this);
        enableGPS();
    }

    @OnClick(R.id.request_location_permission_btn)
    void requestLocationPermission() {
        // Below API 23 permissions are granted at install, so the button does nothing there. The
        // outcome arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.permissionController.requestBluetoothScanPermissions();
        }
    }

    @OnClick(R.id.never_mind_btn)
    void cancelPermissionRequest() {
        // Unlike navigateToActivity, this ignores any remembered device: users from the permission
        // flow go to the swipe screen and everyone else goes to main.
        if (getIntent().getStringExtra("permission_activity") != null) {
            openFRESwipeActivity();
        }
        else {
            openMainActivity();
        }
    }

    private void openFRESwipeActivity() {
        // Each open method finishes this activity, so back navigation does not return to the
        // chooser.
        startActivity(new Intent(this, FRESwipeActivity.class));
        finish();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void openFoundDevicesActivity() {
        startActivity(new Intent(this, FoundDevicesActivity.class));
        finish();
    }

    private void showPermissionRequiredDialogue() {
        // Back and outside touches cannot dismiss the dialog, so the user must pick Cancel or Open
        // Settings.
        new MaterialDialog.Builder(this)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .title(getString(R.string.location_dialog_title))
                .content(getString(R.string.permission_dialog_alert))
                .neutralText("Open Settings")
                .negativeText("Cancel")
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    // Cancel leaves the user on the permission blocker, where they can request
                    // again or skip.
                    requestLocationPermissionBlocker.setVisibility(View.VISIBLE);
                    locationOffBlocker.setVisibility(View.GONE);
                })
                .onNeutral((dialog, which) -> {
                    // Set before leaving, so onResume knows the user has been to settings.
                    permissionSettingsOpened = true;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI opens this app's own details page, where the permission can be
                    // switched on.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .build()
                .show();
    }

    public void enableGPS() {
        // Only the GPS provider is checked, and nothing happens when it is already on. Otherwise
        // Play services compares the device state with the high-accuracy request built in
        // onCreate.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            settingsClient.checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener(this, (LocationSettingsResponse response) -> {
                        // All location settings are satisfied.
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                // The system can fix the setting itself: the resolution shows a
                                // dialog asking to turn location on. If the user accepts, the
                                // resume after the dialog re-runs handleLocationChanges.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        // Show the dialog by calling startResolutionForResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        rae.startResolutionForResult(StartupChooser.this, 202);
                                    }
                                    catch (IntentSender.SendIntentException sie) {
                                        Timber.i("ContentValues", "PendingIntent unable to execute request.");
                                    }
                                    break;
                                // The setting cannot be changed from a dialog, so only a log entry
                                // is written and the blocker stays. Other status codes are
                                // ignored.
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    Timber.e("ContentValues", "Location must be granted from settings.");
                                    break;
                            }
                        }
                    });
        }
    }
}
