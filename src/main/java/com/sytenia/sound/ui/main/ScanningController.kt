package com.sytenia.sound.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat

import com.sytenia.sound.data.manager.DeviceManager
import com.cyvoza.airohalibrary.ScanData

/**
 * Scanning Controller allows an activity which conforms to [ScanResultList.Adapter.DeviceListAdapterDelegate]
 * to control external scanning of devices. It uses the permission controller to request
 * the appropriate permissions when the user attempts to scan.
 */
abstract class ScanningController(private val permissionController: PermissionController,
                                  private val deviceManager: DeviceManager)
    : ScanResultList.Adapter.DeviceListAdapterDelegate {

    fun startScan(forMacAddress : String? = null) {
        if (permissionController.isBluetoothScanPermissionEnabled()) {
            if (isLocationEnabled()) {
                deviceManager.startScan({ onScanResult(it) },
                        { onScanError(it) },
                        forMacAddress)
            } else navigateToTurnOnLocation()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(permissionController.activity,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                locationPermissionRequired()
            } else {
                permissionController.requestBluetoothScanPermissions()
            }
        }

    }

    /**
     * Navigates to a screen that shows the user how to turn on location, only if location is off
     */
    private fun navigateToTurnOnLocation() {
        val enableLocationIntent = Intent(permissionController.activity, StartupChooser::class.java)
        enableLocationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        if(permissionController.activity is FoundDevicesActivity){
            enableLocationIntent.putExtra("permission_activity","permission_activity")

        }
        enableLocationIntent.putExtra("enable_location_intent", "enable_location_intent")
        permissionController.activity.startActivity(enableLocationIntent)
    }

    /**
     * Tests whether or not location is turned on for the device and returns that boolean.
     * Below API 28, location is turned on when its mode is not equal to [Settings.Secure.LOCATION_MODE_OFF]
     */
    private fun isLocationEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lm = permissionController.activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            lm.isLocationEnabled
        } else {
            Settings.Secure.getInt(permissionController.activity.contentResolver,
                    Settings.Secure.LOCATION_MODE, 0) != 0
        }
    }


    /**
     * If location permission is required, navigate to the adequate screen to ask
     * the user to enable the ACCESS_FINE_LOCATION permission.
     */
    private fun locationPermissionRequired() {
        val permissionsIntent = Intent(permissionController.activity, StartupChooser::class.java)
        permissionsIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        if(permissionController.activity is FoundDevicesActivity)
            permissionsIntent.putExtra("permission_activity","permission_activity")

        permissionsIntent.putExtra("location_permission_intent", "location_permission_intent")
        permissionController.activity.startActivity(permissionsIntent)
    }

    fun stopScan() {
        deviceManager.stopScan()
    }

    abstract fun onScanError(throwable: Throwable)

    abstract fun onScanResult(scanData: ScanData)
}
