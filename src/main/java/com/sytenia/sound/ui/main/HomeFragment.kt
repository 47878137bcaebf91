/*
 * Serves as the home screen: it inflates a data-bound layout, builds a HomeFragmentViewModel once
 * the view exists, and wires click listeners for connections, settings and placeholder buttons.
 * The view model calls back through the two delegate interfaces this fragment implements, to
 * launch activities, show toasts and forward power-off events to the host. The host must be a
 * MainActivity, since several paths cast to it. The lifecycle hooks drive the view model: onStop
 * pauses it, onResume restarts it only when it reports being stopped, and onDetach disposes the
 * power-off subscription and tears down its controllers.
 */
package com.sytenia.sound.ui.main

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.databinding.HomeFragmentLayoutBinding
import com.sytenia.sound.ui.settings.activities.DeviceSettingsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

class HomeFragment : Fragment(), HomeFragmentViewModel.UserInteractionDelegate, HomeFragmentViewModel.PowerOffDelegate {

    private lateinit var binding: HomeFragmentLayoutBinding

    /**
     * Shared by the Bluetooth button and the status view; it opens device settings straight into
     * pairing mode only when the status text is not a non-connection state.
     */
    private val onClickBluetoothConnections = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (connectionOriented(viewModel?.viewProperties?.connectionStatusText)) {
                val intent = Intent(activity, DeviceSettingsActivity::class.java)
                intent.putExtra("directToPairingMode", true)
                startActivity(intent)
            }
        }
    }

    /**
     * Filled by the application component in onCreate, which runs before onViewCreated hands it to
     * the view model.
     */
    @Inject lateinit var mDeviceManager: DeviceManager

    /**
     * Null until onViewCreated, and stays null if there is no activity or application, so every
     * use goes through safe calls.
     */
    private var viewModel: HomeFragmentViewModel? = null

    /**
     * Holds the power-off subscription so that onDetach can dispose it.
     */
    var compositeDisposable = CompositeDisposable()

    override fun showSpeakerInstructionView() {
        //So that the speaker button can't be double pressed at will (should usually only be enabled when connected)
        val speakerButton = view!!.findViewById<Button>(R.id.speaker_button)
        // Stays disabled until onResume enables it again, so a second press cannot open the prompt
        // twice.
        speakerButton.isEnabled = false
        activity?.let {
            val speakerInstructionIntent = Intent(it, SpeakerInstructionPrompt::class.java)
            it.startActivity(speakerInstructionIntent)
        }
    }

    override fun startFirstRunExperience() {
        activity?.let {
            val freIntent = Intent(it, FRESwipeActivity::class.java)
            it.startActivity(freIntent, null)
        }
    }

    override fun batteryLowForSpeakerMode(onCharger: Boolean) {
        // A charging device gets the charging variant of the warning; otherwise the plain
        // low-battery text is shown.
        val batteryWarningText = if (onCharger) activity?.getString(R.string.battery_low_for_speaker_mode_charge) else activity?.getString(R.string.battery_low_for_speaker_mode)
        Toast.makeText(activity, batteryWarningText, Toast.LENGTH_LONG).show()
    }

    override fun onPowerOffControllerStarted() {
        // Throws a ClassCastException if the host activity is not a MainActivity.
        activity?.let { (activity as MainActivity).powerOffStarted() }
    }

    override fun onPowerOffCancelled() {
        activity?.let { (activity as MainActivity).powerOffCancelled() }
    }

    override fun onPowerOffControllerFinished() {
        activity?.let { (activity as MainActivity).powerOffFinished() }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because mDeviceManager is read in onViewCreated.
        HumanApplication.getComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached to the container here, because the fragment manager adds it.
        binding = DataBindingUtil.inflate(inflater, R.layout.home_fragment_layout, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.application?.let {
            // The fragment is passed twice, once as the user-interaction delegate and once as the
            // power-off delegate.
            viewModel = HomeFragmentViewModel(it, this, this, mDeviceManager)
            binding.viewModel = viewModel
        }

        this.view!!.findViewById<ImageView>(R.id.bluetooth_connections_button).setOnClickListener(onClickBluetoothConnections)
        this.view!!.findViewById<ConstraintLayout>(R.id.status_view).setOnClickListener(onClickBluetoothConnections)

        this.view!!.findViewById<ImageView>(R.id.settings_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (activity as MainActivity).openSettings()
            }
        })

        this.view!!.findViewById<Button>(R.id.blend_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                Toast.makeText(activity, activity?.getString(R.string.coming_soon), Toast.LENGTH_LONG).show()
            }
        })

        // Runs after the listeners are set, handing the view model the view and binding it works
        // on.
        viewModel?.onFragmentViewCreated(view, binding)

        // An emitted true starts the host's power-off handling and false cancels it. The events
        // are observed on the main thread because they touch the activity, and errors are logged.
        viewModel?.powerOffObservable?.let {
            compositeDisposable.add(
                    it.observeOn(AndroidSchedulers.mainThread())
                            .doOnError {
                                Timber.e(it)
                            }
                            .subscribe { start ->
                                if(start) {
                                    (activity as MainActivity).powerOffStarted()
                                } else {
                                    (activity as MainActivity).powerOffCancelled()
                                }
                            }
            )
        }

    }

    override fun onStop() {
        super.onStop()

        // Marks the view model as stopped, which onResume checks before restarting it.
        viewModel?.onFragmentViewDestroyed()
    }

    override fun onResume() {
        super.onResume()
        val speakerButton = view!!.findViewById<Button>(R.id.speaker_button)
        speakerButton.isEnabled = true
        viewModel?.apply {
            // On the first resume after creation the flag is not true, so only a resume after
            // onStop restarts the view model.
            if (this.isStopped?.get() == true) {
                viewModel?.onFragmentResumed(binding)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()

        // Once this CompositeDisposable is disposed, any disposable added to it later is disposed
        // at once.
        compositeDisposable.dispose()

        viewModel?.onDestroyControllers()

    }

    /**
     * Returns false for the charging, powering-down, retrieving and off texts, and true for
     * anything else. For example, a status of "Connected" or a null text returns true, while the
     * off text returns false.
     */
    private fun connectionOriented(statusText: String?): Boolean {
            return statusText != getString(R.string.charging) &&
                    statusText != getString(R.string.powering_down_now) &&
                    statusText != getString(R.string.mmi_retrieving) &&
                    statusText != getString(R.string.off)
    }
}
