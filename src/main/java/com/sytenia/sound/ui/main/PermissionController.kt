/*
 * Checks and requests Android runtime permissions on behalf of the given activity. Checks use
 * ActivityCompat.checkSelfPermission and need no API guard, while the requests call
 * Activity.requestPermissions and so require API 23. The Bluetooth and phone-state groups are
 * taken by index from the shared PERMISSIONS array, and every request uses the same request code.
 */
package com.sytenia.sound.ui.main

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat

class PermissionController(val activity: Activity) {

    fun isBluetoothScanPermissionEnabled(): Boolean {
        // Returns false at the first permission in the group that is not granted, and true only
        // when all of them are granted.
        for (permission in bluetoothPermissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun isExternalStoragePermissionEnabled(): Boolean {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    fun isPhoneStatePermissionEnabled(): Boolean {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }

    fun isRecordAudioPermissionEnabled(): Boolean {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    fun isCallPhonePermissionEnabled(): Boolean {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests permissions to be granted to this application. These permissions
     * must be requested in your manifest, they should not be granted to your app,
     * and they should have protection level [android.content.pm.PermissionInfo.PROTECTION_DANGEROUS].
     *
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun requestPermissions() {
        // Asks for all five PERMISSIONS entries in one system dialog.
        activity.requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun requestBluetoothScanPermissions() {
        activity.requestPermissions(bluetoothPermissions, PERMISSION_REQUEST_CODE)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun requestPhoneStatePermissions() {
        activity.requestPermissions(phoneStatePermissions, PERMISSION_REQUEST_CODE)
    }

    /**
     * sliceArray(0..0) yields a one-element array holding index 0, ACCESS_FINE_LOCATION.
     * Reordering PERMISSIONS changes which permission this covers.
     */
    private val bluetoothPermissions
        get() = PERMISSIONS.sliceArray(0..0)

    /**
     * Index 2 is READ_PHONE_STATE, so this is a one-element array.
     */
    private val phoneStatePermissions
        get() = PERMISSIONS.sliceArray(2..2)


    companion object {

        // All three request methods pass this same code, so the result callback cannot tell the
        // groups apart by code alone.
        var PERMISSION_REQUEST_CODE: Int = 200
            private set

        private var PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE)

    }
}
