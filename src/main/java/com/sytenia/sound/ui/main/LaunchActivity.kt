/*
 * Serves as the base for launch activities: onCreate injects dependencies and creates a
 * PermissionController. When the storage permission request returns and external storage is
 * allowed, it creates a log file in the public Documents directory. Subclasses must supply
 * rootView.
 */
package com.sytenia.sound.ui.main

import android.os.Bundle
import android.os.Environment
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.sytenia.sound.HumanApplication
import timber.log.Timber
import java.io.File
import java.io.IOException

abstract class LaunchActivity: AppCompatActivity() {
    companion object {
        private val TAG = LaunchActivity::class.java.name
    }
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var permissionController: PermissionController

    abstract var rootView: View

    /**
     * The path is resolved when the activity is constructed, but no file is created until
     * createLogFile runs.
     */
    private val log = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "human_log.txt")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        HumanApplication.getComponent().inject(this)

        permissionController = PermissionController(this)

        Timber.tag(TAG)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes get only the default handling.
        if (requestCode == PermissionController.PERMISSION_REQUEST_CODE) {
            // This checks the current permission state through the controller rather than reading
            // grantResults.
            if (permissionController.isExternalStoragePermissionEnabled()) {
                createLogFile()
            }
        }
    }


    fun createLogFile() {
        // create a File object for the parent directory
        val DocumentDirectory = log.parentFile
        // have the object build the directory structure, if needed.
        DocumentDirectory.mkdirs()
        Timber.tag("FileLoggingTree").d(log.path)
        try {
            // If the file already exists, createNewFile returns false and leaves it untouched. An
            // IOException is caught and logged so that launch carries on.
            log.createNewFile()
        }catch (e: IOException){
            Timber.tag("FileLoggingTree").e(e, "Cannot create log file.")
        }
    }
}
