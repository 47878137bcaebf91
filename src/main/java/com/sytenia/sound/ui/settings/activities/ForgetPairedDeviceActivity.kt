/*
 * Shows a screen for one paired device, identified by a name and a MAC address passed as intent
 * extras. onCreate injects the device manager, reads both extras, titles the screen with the name
 * and wires the forget row to a confirmation dialog. Confirming clears the pairing for that MAC
 * through DeviceManager and then backs out. If either extra is missing, the activity closes at
 * once.
 */
package com.sytenia.sound.ui.settings.activities

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.cyvoza.airohalibrary.ByteUtil
import com.cyvoza.airohalibrary.MacAddress
import javax.inject.Inject

/**
 * An activity which lets the user forget a single paired device.
 */
class ForgetPairedDeviceActivity : AppCompatActivity() {
    /** The device manager. */
    @Inject
    lateinit var deviceManager: DeviceManager

    private var deviceNameExtra: String? = null

    private var deviceMacExtra: String? = null

    companion object {
        const val EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME"
        const val EXTRA_DEVICE_MAC_ADDRESS = "EXTRA_DEVICE_MAC_ADDRESS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forget_paired_device_activity_layout)

        // This must run before any click can reach deviceManager, since reading a lateinit
        // property before it is set throws.
        HumanApplication.component.inject(this)

        // Both keys must be present. A key can still map to null, which leaves the title empty and
        // skips the clear call, although the dialog still backs out.
        if (intent.hasExtra(EXTRA_DEVICE_NAME) && intent.hasExtra(EXTRA_DEVICE_MAC_ADDRESS)) {
            deviceNameExtra = intent.getStringExtra(EXTRA_DEVICE_NAME)
            deviceMacExtra = intent.getStringExtra(EXTRA_DEVICE_MAC_ADDRESS)

            title = deviceNameExtra

            findViewById<TextView>(R.id.forget_this_paired_device).setOnClickListener {
                MaterialDialog.Builder(this)
                        .title(getString(R.string.forget_paired_device))
                        .content(getString(R.string.forget_paired_device_desc))
                        .neutralText(R.string.cancel)
                        .positiveText(R.string.forget)
                        .onPositive { _, _ ->
                            deviceMacExtra?.apply { deviceManager.clearPairedDevice(MacAddress(ByteUtil.hexToBytes(replace(":", "")))) }
                            // Closes this screen after the pairing is cleared, just as pressing
                            // Back would.
                            onBackPressed()
                        }
                        .build().show()
            }
        } else {
            finish()
        }
    }
}
