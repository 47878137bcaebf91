package com.sytenia.sound.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sytenia.sound.R
import com.sytenia.sound.data.TroubleshootingPage
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity
import com.cyvoza.airohalibrary.ChargerState
import com.cyvoza.airohalibrary.ClaspState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The fragment that shows the gesture to enter pairing mode for new baie users.
 */
class PairingGestureFragment : Fragment() {


    lateinit var deviceManager: DeviceManager

    // The disposable for all observables in this fragment
    var fragmentDisposable = CompositeDisposable()

    // The tag for this class to use in logging.
    val TAG = this::class.java.simpleName


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.pairing_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)

        // Get a reference to the device manager from the activity
        deviceManager = (activity as MainActivity).deviceManager

        // Add the claspState and the deviceOnChager observers
        fragmentDisposable.addAll(
                // Subscribe to update the image as the device state changes
                deviceManager.getClaspStateAsync().observeOn(AndroidSchedulers.mainThread())
                        .subscribe { handleClaspState() },
                deviceManager.isDeviceOnCharger().observeOn(AndroidSchedulers.mainThread())
                        .subscribe { handleClaspState() }
        )

        setCorrespondingImage(0)

        // Update the description so the user knows which device they are setting up
        view.findViewById<TextView>(R.id.description_textview).text =
                String.format(context?.getString(R.string.pairing_instructions) ?: "%s",
                        deviceManager.bleDevice.name ?: activity?.getString(R.string.default_device_name))
    }

    @Optional
    @OnClick(R.id.button_cancel)
    fun onCancel() {
        deviceManager.bleDevice.cancelPairingMode()
        activity?.let {
            it.supportFragmentManager?.let {
                // Remove the gesture fragment from the backstack
                it.popBackStack()
            }
        }
        (activity as MainActivity).hideFragmentContainer()
    }

    @OnClick(R.id.troubleshooting)
    fun moreHelpClick() {
        val troubleshootingIntent = Intent(activity, TroubleshootingActivity::class.java)
        troubleshootingIntent.putExtra(TroubleshootingPage.TROUBLESHOOTING_TITLE_EXTRA, "getting_connected")
        activity?.startActivity(troubleshootingIntent)
    }

    @OnClick(R.id.button_enter_via_bluetooth)
    fun btClick() {
        val pairingGestureIntent = Intent(activity, DeviceSettingsActivity::class.java)
        pairingGestureIntent.putExtra("directToPairingMode", true)
        activity?.startActivity(pairingGestureIntent)
    }

    /**
     * Shows the corresponding image based on the clasp and charging state
     */
    fun handleClaspState() {
        val deviceManager = (activity as MainActivity).deviceManager
        val claspState = deviceManager.getClaspStateAsync().value?.asNullable() ?: return
        val chargingState = deviceManager.isDeviceOnCharger().value?.asNullable() ?: return

        if (claspState == ClaspState.Clasped) {
            if (chargingState == ChargerState.OnCharger)
                setCorrespondingImage(2)
            else
                setCorrespondingImage(1)

        } else
            setCorrespondingImage(0)

    }



    /**
     * Sets the image corresponding to the (0) pairing gesture (1) the clasped headset (2) device on charger.
     */
    fun setCorrespondingImage(state: Int) {
        val imageId = when (state) {
            0 -> R.drawable.pairing_gesture
            1 -> R.drawable.pairing_clasped
            2 -> R.drawable.pairing_charging
            else -> 0
        }

        Glide.with(context as Context)
                .load(imageId)
                .apply(RequestOptions.centerCropTransform())
                .into(view!!.findViewById<ImageView>(R.id.device_state_imageview))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentDisposable.clear()
    }
}
