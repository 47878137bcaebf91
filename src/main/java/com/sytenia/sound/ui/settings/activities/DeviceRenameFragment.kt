/*
 * Lets the user rename the connected device from a screen hosted by AboutSettingsActivity. Once
 * the view exists, the fragment takes the activity's DeviceManager and shows the current BLE name
 * as the hint. On save, the typed text is checked. Blank or unchanged text only shows a toast and
 * closes the screen. Text longer than 11 characters after trimming asks the user to accept its
 * first 11 characters. Any other text is applied directly. Applying a name renames both the BLE
 * and classic devices, refreshes the activity's name display and pops this fragment off the back
 * stack.
 */
package com.sytenia.sound.ui.settings.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.sytenia.sound.R
import com.sytenia.sound.ui.requireView
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.util.KeyboardUtil

class DeviceRenameFragment : Fragment () {

    /**
     * Assigned in onViewCreated, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceManager : DeviceManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.device_rename_layout, container, false) as View?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast ties this fragment to AboutSettingsActivity; any other host activity throws
        // ClassCastException here.
        deviceManager = (activity as AboutSettingsActivity).mDeviceManager
        val editText = requireView().findViewById<EditText>(R.id.device_name_text)
        editText.hint = deviceManager.bleDevice.name
        requireView().findViewById<ImageView>(R.id.back_click_imageview).setOnClickListener {
            hideKeyBoard()
            activity?.supportFragmentManager?.popBackStack()
        }

        requireView().findViewById<ImageView>(R.id.clear_field_imageview).setOnClickListener {
            requireView().findViewById<EditText>(R.id.device_name_text).setText("")
        }

        requireView().findViewById<Button>(R.id.variable_save_button).setOnClickListener {
            setNewClassicDeviceName()
        }

        requireView().findViewById<Button>(R.id.variable_cancel_button).setOnClickListener {
            hideKeyBoard()
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    fun hideKeyBoard() {
        activity?.apply {
            val view = this.currentFocus
            if (view != null) {
                KeyboardUtil.hideSoftKeyboard(activity, view)
            }
        }
    }

    fun setNewClassicDeviceName() {
        // Blank means empty or only whitespace. The equality check uses the untrimmed text and is
        // case-sensitive.
        if (requireView().findViewById<EditText>(R.id.device_name_text).text.isBlank() || requireView()
                .findViewById<EditText>(R.id.device_name_text).text.toString().equals(deviceManager.bleDevice.name)) {
            Toast.makeText(activity, getString(R.string.no_name_change), Toast.LENGTH_LONG).show()
            activity?.supportFragmentManager?.popBackStack()
            hideKeyBoard()
        } else if (requireView().findViewById<EditText>(R.id.device_name_text).text.trim().length > 11) {
            // Names longer than 11 characters are offered in truncated form
            context?.let {
                // For example, "Living Room Speaker" trims to 19 characters, so the dialog offers
                // "Living Room". Only the positive button renames; the neutral button just
                // dismisses the dialog and leaves this screen open.
                MaterialDialog.Builder(it)
                        .title(getString(R.string.name_change_title))
                        .content(String.format(getString(R.string.name_limit_notification)
                                , requireView().findViewById<EditText>(R.id.device_name_text)
                                .text.toString().trim().substring(0, 11)))
                        .neutralText(android.R.string.no)
                        .positiveText(R.string.yes)
                        .onPositive { _, _ ->
                            var requestedName = requireView().findViewById<EditText>(R.id.device_name_text).text.toString().trim()
                            requestedName = requestedName.substring(0, 11)
                            renameDevice(requestedName)
                        }
                        .build()
                        .show()
                // The keyboard is hidden as soon as the dialog appears, before the user answers
                // it.
                hideKeyBoard()
            }
                    ?: hideKeyBoard()
        } else {
            // Reached only when the trimmed text is 1 to 11 characters long and differs from the
            // current name.
            var requestedName = requireView().findViewById<EditText>(R.id.device_name_text).text.toString().trim()
            renameDevice(requestedName)
            hideKeyBoard()
        }
    }

    private fun renameDevice(requestedName: String) {
        // The BLE name is set first and the classic name second, and both get the same string.
        deviceManager.renameBLEDevice(requestedName)
        deviceManager.renameBTClassicDevice(requestedName)
        (activity as AboutSettingsActivity).updateUIDeviceName()
        // The back stack is popped only after the activity has shown the new name.
        activity?.supportFragmentManager?.popBackStack()
    }
}
