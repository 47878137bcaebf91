/*
 * Drives the main screen from the headset's Bluetooth LE state and routes fragments into the
 * activity's container. bindConnectionStateObservers subscribes to four device streams: connection
 * state, charging, audio mode and clasp. Each handler records its state in one of the
 * AtomicBoolean flags and reads the others to pick the bottom button text and the loader and
 * connect-button visibility. All visible state lives in HomeViewModelProperties, whose setters
 * notify data binding on each write. startManualScan arms two Handler timeouts, one after scanTime
 * seconds and one after two minutes, and FragmentController swaps fragments in. onActivityCreate
 * must come first, because it sets the lateinit delegate and subscribes, and onActivityDestroy
 * cancels the timeouts and disposes every subscription.
 */
package com.sytenia.sound.ui.main

import android.Manifest
import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.Toast

import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.data.repo.UserRepository
import com.sytenia.sound.ui.AssistantFragment
import com.sytenia.sound.ui.speak.LanguageFragment
import com.sytenia.sound.util.rx.ObservableThreadTransformer
import com.cyvoza.airohalibrary.AudioModeStates
import com.cyvoza.airohalibrary.ChargerState
import com.cyvoza.airohalibrary.ClaspState
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * Implements the splash, language and power-off callback interfaces so those fragments and view
 * models can report back to this instance, which then updates viewProperties or the fragment
 * container.
 */
class MainActivityViewModel(application: Application,
                            internal val bluetoothAdapter: BluetoothAdapter,
                            internal val deviceManager: DeviceManager,
                            private val supportFragmentManager: FragmentManager,
                            private val fragmentContainerId: Int,
                            internal val userRepository: UserRepository,
                            internal val permissionController: PermissionController) :
        AndroidViewModel(application),
        TranslationSplashFragment.MainLanguageChanger,
        LanguageFragment.OnLanguageFragmentInteractionListener, HomeFragmentViewModel.PowerOffDelegate {

    /**
     * Single observable holder the layout binds to; every visible change made in this class goes
     * through one of its setters.
     */
    val viewProperties = HomeViewModelProperties()

    /**
     * Read from the application on each access, so string lookups follow the current
     * configuration; the cast assumes the application object is a HumanApplication.
     */
    internal val resources: Resources
        get() = getApplication<HumanApplication>().resources

    /**
     * In seconds; startManualScan converts it to 15000 ms for the loading-to-static-image timeout.
     */
    internal val scanTime = 15L

    /**
     * Holds the four subscriptions made in bindConnectionStateObservers. Once onActivityDestroy
     * disposes it, RxJava disposes anything added later at once.
     */
    internal val compositeDisposable = CompositeDisposable()

    /**
     * Each device stream handler writes one of these flags and reads the others, so button text
     * depends on the order in which events from different streams arrive.
     */
    internal var isConnected = AtomicBoolean(false)
    internal var inSpeakerMode = AtomicBoolean(false)
    internal var isClasped = AtomicBoolean(false)
    internal var isCharging = AtomicBoolean(false)

    /**
     * Built on first use, so the fragment manager passed to the constructor is only touched when a
     * fragment is first loaded.
     */
    val fragmentController by lazy { FragmentController(supportFragmentManager) }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so both runnables
     * run on that thread, and construction needs a thread that has a Looper.
     */
    internal val manualRescanHandler = Handler()
    internal val loadingToStaticClaspImageHandler = Handler()

    /**
     * Fires two minutes after the last startManualScan: it ends the scan and falls back to the
     * manual scan button.
     */
    private val manualRescanRunnable = Runnable {
        scanningController.stopScan()
        showManualConnectButton()
    }

    /**
     * Fires scanTime seconds after the last startManualScan: it swaps the spinner for the
     * unclasp/reconnect view, while the scan itself keeps running until manualRescanRunnable.
     */
    private val loadingToStaticClaspImageRunnable = Runnable {
        viewProperties.loadingVisibility = View.INVISIBLE
        viewProperties.unclaspReconnectViewVisibility = View.VISIBLE
        viewProperties.manualScanButtonVisibility = View.GONE
    }

    /**
     * Cleared when the power-off controller finishes.
     */
    internal var doShowScan = true
    private var splashFragment: TranslationSplashFragment? = null

    /**
     * Created lazily through the factory given this view model; the first call to stopScanner,
     * startManualScan or manualRescanRunnable triggers construction.
     */
    internal val scanningController: ScanningController by lazy(MainActivityViewModelScanningControllerFactory(this))

    /**
     * Set to true by showEnablingSpeakerMode.
     */
    internal var fromStandBy = AtomicBoolean(false)

    /**
     * Reading this before onActivityCreate throws UninitializedPropertyAccessException.
     */
    internal lateinit var bleConnectionEventDelegate: BLEConnectionEventDelegate

    fun stopScanner() {
        scanningController.stopScan()
    }

    /**
     * Non-null while the pairing fragment is shown; loadPairingFragment checks it so repeated load
     * calls add the fragment only once.
     */
    var pairingFragment: PairingGestureFragment? = null

    override fun onPowerOffControllerStarted() {
        viewProperties.tabBarVisibility = View.GONE
    }

    /**
     * The tab bar hidden in onPowerOffControllerStarted comes back only if still connected;
     * otherwise it stays hidden.
     */
    override fun onPowerOffCancelled() {
        if (isConnected.get()) {
            viewProperties.tabBarVisibility = View.VISIBLE
        }
    }

    override fun onPowerOffControllerFinished() {
        doShowScan = false
    }

    /**
     * Subscribes to the four device streams and adds them to compositeDisposable. The connection
     * stream alone goes through ObservableThreadTransformer and distinctUntilChanged, so repeated
     * identical states never reach the closure.
     */
    private fun bindConnectionStateObservers() {
        compositeDisposable.addAll(deviceManager.bleDevice
                .observeConnectionStateChanges()
                .compose(ObservableThreadTransformer())
                .distinctUntilChanged()
                .subscribe(MainActivityViewModelBindConnectionStateObserversClosure(this),
                        Consumer {
                            // A disconnect error also raises a long toast; every error is logged.
                            if (it is BleDisconnectedException) {
                                Toast.makeText(getApplication(), "BleDisconnectedException", Toast.LENGTH_LONG).show()
                            }
                            Timber.e(it)
                        }),

                deviceManager.getIsCharging()
                        .subscribe {
                            // Off the charger, case by case: disconnected and unclasped shows
                            // "connect"; disconnected, clasped and not in speaker mode shows
                            // "speaker"; connected, or clasped in speaker mode, changes only the
                            // flag. On the charger, only the text changes, never the visibility.
                            when (it) {
                                ChargerState.OnCharger -> {
                                    isCharging.set(true)
                                    // On the charger, the text is "connect" when already connected
                                    // or in speaker mode, and "speaker" otherwise.
                                    if (isConnected.get() || inSpeakerMode.get()) {
                                        viewProperties.bottomButtonText = resources.getString(R.string.connect)
                                    } else {
                                        viewProperties.bottomButtonText = resources.getString(R.string.speaker)
                                    }
                                }
                                else -> {
                                    isCharging.set(false)

                                    if (!isConnected.get() && !isClasped.get()) {
                                        viewProperties.loadingVisibility = View.GONE
                                        viewProperties.bottomButtonText = resources.getString(R.string.connect)
                                        viewProperties.connectButtonVisibility = View.VISIBLE
                                    } else if (!isConnected.get() && isClasped.get()) {
                                        if (!inSpeakerMode.get()) {
                                            viewProperties.loadingVisibility = View.GONE
                                            viewProperties.bottomButtonText = resources.getString(R.string.speaker)
                                            viewProperties.connectButtonVisibility = View.VISIBLE
                                        }
                                    }
                                }
                            }

                        },

                deviceManager.getAudioMode()
                        .subscribe {
                            // Any audio mode other than SPEAKER counts as not in speaker mode.
                            if (it.audioModeState == AudioModeStates.SPEAKER) {
                                inSpeakerMode.set(true)
                            } else {
                                inSpeakerMode.set(false)
                            }
                            // Only acts while disconnected. The three branches reduce to this:
                            // "speaker" when clasped and not in speaker mode, "connect" in every
                            // other case, and the connect button is then shown either way.
                            if (!isConnected.get()) {
                                viewProperties.loadingVisibility = View.GONE
                                if (inSpeakerMode.get()) {
                                    viewProperties.bottomButtonText = resources.getString(R.string.connect)
                                } else if (!inSpeakerMode.get() && isClasped.get()) {
                                    viewProperties.bottomButtonText = resources.getString(R.string.speaker)
                                } else if (!inSpeakerMode.get() && !isClasped.get()) {
                                    viewProperties.bottomButtonText = resources.getString(R.string.connect)
                                }
                                viewProperties.connectButtonVisibility = View.VISIBLE
                            }
                        },

                deviceManager.getClaspState()
                        .subscribe {
                            // Clasping while disconnected offers "speaker" unless already in
                            // speaker mode, in which case it offers "connect". Unclasping while
                            // disconnected always offers "connect"; while connected, only the flag
                            // changes.
                            if (it == ClaspState.Clasped) {
                                isClasped.set(true)
                                if (!isConnected.get() && !inSpeakerMode.get()) {
                                    viewProperties.loadingVisibility = View.GONE
                                    viewProperties.bottomButtonText = resources.getString(R.string.speaker)
                                    viewProperties.connectButtonVisibility = View.VISIBLE
                                } else if (!isConnected.get() && inSpeakerMode.get()) {
                                    viewProperties.loadingVisibility = View.GONE
                                    viewProperties.bottomButtonText = resources.getString(R.string.connect)
                                    viewProperties.connectButtonVisibility = View.VISIBLE
                                }
                            } else {
                                isClasped.set(false)
                                if (!isConnected.get()) {
                                    viewProperties.loadingVisibility = View.GONE
                                    viewProperties.bottomButtonText = resources.getString(R.string.connect)
                                    viewProperties.connectButtonVisibility = View.VISIBLE
                                }
                            }
                        }
        )
    }

    /**
     * Hides the spinner but keeps its space (INVISIBLE) and removes the unclasp view, leaving only
     * the manual scan button.
     */
    fun showManualConnectButton() {
        viewProperties.manualScanButtonVisibility = View.VISIBLE
        viewProperties.unclaspReconnectViewVisibility = View.GONE
        viewProperties.loadingVisibility = View.INVISIBLE
    }

    /**
     * Scans for the remembered MAC address and shows the remembered name in the loading text. Each
     * call removes pending runnables before posting, so repeated taps restart both timers instead
     * of stacking them: 2 minutes gives 120000 ms and scanTime gives 15000 ms.
     */
    fun startManualScan() {
        scanningController.startScan(deviceManager.bleDevice.macAddress)
        viewProperties.loadingText = String.format(resources.getString(R.string.looking_for_named_headphones), deviceManager.bleDevice.getRememberedName())
        viewProperties.manualScanButtonVisibility = View.GONE
        viewProperties.loadingVisibility = View.VISIBLE
        viewProperties.unclaspReconnectViewVisibility = View.INVISIBLE
        manualRescanHandler.removeCallbacks(manualRescanRunnable)
        manualRescanHandler.postDelayed(manualRescanRunnable, TimeUnit.MILLISECONDS.convert(2, TimeUnit.MINUTES))

        loadingToStaticClaspImageHandler.removeCallbacks(loadingToStaticClaspImageRunnable)
        loadingToStaticClaspImageHandler.postDelayed(loadingToStaticClaspImageRunnable, TimeUnit.MILLISECONDS.convert(scanTime, TimeUnit.SECONDS))
    }

    /**
     * With load true, it closes settings, shows the container and adds the pairing fragment once
     * to the back stack. With load false, it hides the container and forgets the instance, so the
     * next load creates a new one.
     */
    internal fun loadPairingFragment(load: Boolean) {
        if (load) {
            if (viewProperties.settingsLayoutVisibility == View.VISIBLE) {
                viewProperties.settingsLayoutVisibility = View.GONE
            }
            viewProperties.fragmentContainerVisibility = View.VISIBLE
            if (pairingFragment == null) {
                pairingFragment = PairingGestureFragment()
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.main_fragment_container, pairingFragment
                                ?: PairingGestureFragment(), pairingFragment?.TAG
                                ?: "")
                        .addToBackStack(pairingFragment?.TAG)
                        .commitAllowingStateLoss()
            }
        } else {
            viewProperties.fragmentContainerVisibility = View.GONE
            pairingFragment = null
        }
    }

    override fun onLanguageDestinationFragmentInteraction(language: String?) {
    }

    /**
     * Keeps the splash fragment so onLanguageSourceFragmentInteraction can ask it to refresh after
     * a source language is picked.
     */
    override fun showLanguageSelector(splashFragment: TranslationSplashFragment) {
        this.splashFragment = splashFragment
        viewProperties.fragmentContainerVisibility = View.VISIBLE
        fragmentController.loadLanguageFragment()
    }

    /**
     * The choice is stored before updateLanguage is called, so the value is already saved when the
     * splash fragment refreshes.
     */
    override fun onLanguageSourceFragmentInteraction(language: String?) {
        viewProperties.fragmentContainerVisibility = View.GONE
        userRepository.setLanguageSource(language)
        splashFragment?.updateLanguage()
    }

    override fun onDismissed() {
        viewProperties.fragmentContainerVisibility = View.GONE
    }

    /**
     * The delegate is assigned before subscribing.
     */
    fun onActivityCreate(bleConnectionEventDelegate: BLEConnectionEventDelegate) {
        this.bleConnectionEventDelegate = bleConnectionEventDelegate
        bindConnectionStateObservers()
    }

    /**
     * Pending runnables are removed so they cannot touch viewProperties after the activity is
     * gone.
     */
    fun onActivityDestroy() {
        manualRescanHandler.removeCallbacks(manualRescanRunnable)
        loadingToStaticClaspImageHandler.removeCallbacks(loadingToStaticClaspImageRunnable)
        compositeDisposable.dispose()
    }

    /**
     * permissions and grantResults are parallel arrays, matched by index.
     */
    fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        permissions.withIndex().forEach { (i, permission) ->
            when (permission) {

                Manifest.permission.ACCESS_FINE_LOCATION -> {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
            }
        }
    }

    /**
     * Persists that the first run is over, so the first-time layout stays closed.
     */
    fun onClickClose() {
        userRepository.setIsFirstRun(false)
        viewProperties.firstTimeVisibility = View.GONE
    }

    fun showHome() {
        fragmentController.loadHomeFragment()
    }

    fun showTranslate() {
        fragmentController.loadTranslateFragment()
    }

    fun showAssistant() {
        fragmentController.loadAssistantFragment()
    }

    /**
     * Each opening hides developer settings again, whatever state they were left in.
     */
    fun openSettings() {
        viewProperties.settingsLayoutVisibility = View.VISIBLE
        viewProperties.developerSettingsVisibility = View.GONE
    }

    /**
     * Surrounding whitespace is dropped before the name reaches the layout.
     */
    fun setDeviceName(username: String) {
        viewProperties.userName = username.trim()
    }

    /**
     * Marks the change as coming from standby, then shows the spinner with the speaker-mode text
     * and hides the connect button until a stream handler shows it again.
     */
    fun showEnablingSpeakerMode() {
        fromStandBy.set(true)
        viewProperties.loadingText
        viewProperties.loadingVisibility = View.VISIBLE
        viewProperties.loadingText = resources.getString(R.string.enabling_speaker_mode)
        viewProperties.connectButtonVisibility = View.GONE
    }

    /**
     * loadFragment uses each constant's name as the fragment tag.
     */
    enum class FragmentTags {
        HOME,
        TRANSLATE,
        ASSISTANT,
        BLEND,
    }

    /**
     * Supplied by the activity in onActivityCreate to receive Bluetooth error, adapter-off and
     * forget-device events.
     */
    interface BLEConnectionEventDelegate {
        fun onBLEConnectionError(throwable: Throwable)
        fun onBLEScanResultError(throwable: Throwable)
        fun onBluetoothOff()
        fun onForgotDevice()
    }

    /**
     * An inner class so the bottomButtonText initializer can reach resources. Every setter stores
     * the value and then notifies its fixed binding id, even when the value is unchanged, so bound
     * views refresh on each write.
     */
    inner class HomeViewModelProperties : BaseObservable() {

        @get:Bindable
        var developerSettingsVisibility = View.VISIBLE
            set(value) {
                field = value
                notifyPropertyChanged(5)
            }

        @get:Bindable
        var connectButtonVisibility = View.GONE
            set(value) {
                field = value
                notifyPropertyChanged(22)
            }

        @get:Bindable
        var tabBarVisibility = View.GONE
            set(value) {
                field = value
                notifyPropertyChanged(19)
            }

        @get:Bindable
        var unclaspReconnectViewVisibility = View.INVISIBLE
            set(value) {
                field = value
                notifyPropertyChanged(6)
            }

        @get:Bindable
        var manualScanButtonVisibility = View.INVISIBLE
            set(value) {
                field = value
                notifyPropertyChanged(23)
            }

        @get:Bindable
        var firstTimeVisibility = View.GONE
            set(value) {
                field = value
                notifyPropertyChanged(24)
            }

        @get:Bindable
        var settingsLayoutVisibility = View.GONE
            set(value) {
                field = value
                notifyPropertyChanged(20)
            }

        @get:Bindable
        var userName = ""
            set(value) {
                field = value
                notifyPropertyChanged(21)
            }

        @get:Bindable
        var loadingText = ""
            set(value) {
                field = value
                notifyPropertyChanged(14)
            }

        @get:Bindable
        var loadingVisibility = View.GONE
            set(value) {
                field = value
                notifyPropertyChanged(13)
            }

        @get:Bindable
        var fragmentContainerVisibility = View.GONE
            set(value) {
                field = value
                notifyPropertyChanged(28)
            }

        /**
         * Starts as "connect", read from resources when viewProperties is created during view
         * model construction.
         */
        @get:Bindable
        var bottomButtonText: String = resources.getString(R.string.connect)
            set(value) {
                field = value
                notifyPropertyChanged(16)
            }

    }


    /**
     * Replaces the activity's fragment container with one screen at a time, with a fade
     * transition, and wires the view model into fragments that call back.
     */
    inner class FragmentController constructor(private val fragmentManager: FragmentManager) {

        fun loadHomeFragment() {
            val fragment = HomeFragment()
            loadFragment(fragment, FragmentTags.HOME)
        }

        fun loadTranslateFragment() {
            val fragment = TranslationSplashFragment()
            loadFragment(fragment, MainActivityViewModel.FragmentTags.TRANSLATE)
        }

        fun loadAssistantFragment() {
            val fragment = AssistantFragment()
            loadFragment(fragment, FragmentTags.ASSISTANT)
        }

        /**
         * Always builds a new LanguageFragment seeded with the stored source language and
         * registers this view model as its listener. It commits to R.id.main_fragment_container
         * with no tag check, so each call replaces whatever is shown.
         */
        fun loadLanguageFragment() {
            val fragment = LanguageFragment.newInstance("Translate From", userRepository.getLanguageSource())
            fragment.setListener(this@MainActivityViewModel)

            fragmentManager
                    .beginTransaction()
                    .replace(R.id.main_fragment_container, fragment, LanguageFragment.TAG)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commitAllowingStateLoss()
        }

        /**
         * Does nothing if a fragment with the tag is already in the manager. For example, a second
         * showHome finds "HOME" and discards the new HomeFragment. After a switch to TRANSLATE,
         * the replaced HOME fragment is removed, so a later showHome loads again.
         * commitAllowingStateLoss lets the commit go through after the activity has saved state.
         */
        private fun loadFragment(fragment: Fragment, tag: FragmentTags, transition: Int = FragmentTransaction.TRANSIT_FRAGMENT_FADE) {
            // Set before the commit so the splash fragment can call showLanguageSelector on this
            // view model.
            if (fragment is TranslationSplashFragment) {
                fragment.mMainLanguageChanger = this@MainActivityViewModel
            }
            if (fragmentManager.findFragmentByTag(tag.name) == null) {
                fragmentManager
                        .beginTransaction()
                        .replace(fragmentContainerId, fragment, tag.name)
                        .setTransition(transition)
                        .commitAllowingStateLoss()
            }
        }
    }
}
