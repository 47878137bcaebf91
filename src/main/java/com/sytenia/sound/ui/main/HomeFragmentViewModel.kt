/*
 * Drives a device home screen by turning the device manager's reactive streams into bindable texts
 * and visibilities, button layouts and a device image. The streams cover power-down countdowns,
 * charger, clasp, audio mode, battery and connection state. The fragment must call
 * onFragmentViewCreated first, which binds the lateinit views and builds the two countdown
 * controllers, then onFragmentResumed to subscribe, then onFragmentViewDestroyed to dispose. Each
 * stream handler updates the AtomicBoolean flags and re-runs shared refresh methods, which read
 * the latest cached value of each device stream rather than the emitted item. Button presses send
 * audio-mode or shutdown commands, and the nested controllers run countdown timers whose callbacks
 * rewrite the same singleton property object.
 */
package com.sytenia.sound.ui.main

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.content.res.Resources
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.constraint.Guideline
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import android.support.annotation.IntRange

import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.databinding.HomeFragmentLayoutBinding
import com.sytenia.sound.util.ImageViewResourceLoader
import com.sytenia.sound.util.rx.ObserveOptionalValue
import com.cyvoza.airohalibrary.AudioMode
import com.cyvoza.airohalibrary.AudioModeStates
import com.cyvoza.airohalibrary.BatteryLevels
import com.cyvoza.airohalibrary.ChargerState
import com.cyvoza.airohalibrary.ClaspState
import com.cyvoza.airohalibrary.Optional
import com.cyvoza.airohalibrary.PowerDownEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * Outlives the fragment's views as an AndroidViewModel, so the lateinit view fields below are
 * reassigned each time onFragmentViewCreated runs, and the constructor's delegates receive events
 * this class cannot handle on its own.
 */
class HomeFragmentViewModel(
    application: Application,
    private val powerOffDelegate: PowerOffDelegate,
    private val userInteractionDelegate: UserInteractionDelegate,
    internal val deviceManager: DeviceManager
) : AndroidViewModel(application) {

    /**
     * Resolved on every access by casting the application to HumanApplication; the cast throws
     * ClassCastException if the application is any other type.
     */
    private val resources: Resources
        get() = (getApplication() as HumanApplication).resources

    /**
     * Hooks back to the hosting screen for actions the view model does not perform itself: the
     * low-battery warning, the speaker instructions and the first-run flow.
     */
    interface UserInteractionDelegate {
        /**
         * onSpeakerModePressed passes true only from its clasped, on-charger branch, whose cutoff
         * is a battery value of 4 instead of 6.
         */
        fun batteryLowForSpeakerMode(onCharger: Boolean)

        fun showSpeakerInstructionView()

        fun startFirstRunExperience()
    }

    /**
     * Invoked from the PowerOffView callbacks after the view properties have been rewritten, so
     * the host sees the countdown state already applied.
     */
    interface PowerOffDelegate {
        fun onPowerOffControllerStarted()
        fun onPowerOffControllerFinished()
        fun onPowerOffCancelled()
    }

    /**
     * Because this is an object, every view model instance and binding share one set of values, so
     * text or visibility left by an earlier screen stays until something overwrites it. Each
     * setter stores the value first and then calls notifyPropertyChanged with a fixed integer id,
     * which must equal the id the binding layer assigned to that property or the layout will not
     * refresh.
     */
    object HomeFragmentVMProperties : BaseObservable() {

        @get:Bindable
        var batteryText: String? = null
            set(value) {
                field = value
                notifyPropertyChanged(2)
            }

        @get:Bindable
        var connectionStatusVisibility = View.VISIBLE
            set(value) {
                field = value
                notifyPropertyChanged(3)
            }

        @get:Bindable
        var connectionStatusText: String? = null
            set(value) {
                field = value
                notifyPropertyChanged(4)
            }

        @get:Bindable
        var powerOffText: String? = null
            set(value) {
                field = value
                notifyPropertyChanged(9)
            }

        @get:Bindable
        var powerOffButtonText: String? = null
            set(value) {
                field = value
                notifyPropertyChanged(18)
            }

        /**
         * Starts INVISIBLE and becomes VISIBLE only from the countdown callbacks and the
         * clasped-headphones standby branch of updateUIState.
         */
        @get:Bindable
        var powerOffVisibility: Int = View.INVISIBLE
            set(value) {
                field = value
                notifyPropertyChanged(17)
            }

        @get:Bindable
        var batteryVisibility: Int = View.INVISIBLE
            set(value) {
                field = value
                notifyPropertyChanged(7)
            }

        /**
         * Nullable, unlike most of its neighbours, and starts as GONE until a connected state in
         * updateUIState shows it.
         */
        @get:Bindable
        var arrowButtonVisibility: Int? = View.GONE
            set(arrowButtonVisibility) {
                field = arrowButtonVisibility
                notifyPropertyChanged(29)
            }

        @get:Bindable
        var btIconVisibility: Int? = View.GONE
            set(btIconVisibility) {
                field = btIconVisibility
                notifyPropertyChanged(10)
            }

        @get:Bindable
        var modeButtonsVisibility: Int = View.GONE
            set(buttonsVisibility) {
                field = buttonsVisibility
                notifyPropertyChanged(12)
            }
    }

    /**
     * Snapshot of audio mode, clasp and charger state that respondToDevicePostureChange builds
     * once all three cached values exist, then uses to pick the device image.
     */
    class PhysicalState(
        val audioMode: AudioMode,
        val claspState: ClaspState,
        val onCharger: ChargerState
    ) {

        /**
         * Two snapshots match when their audio mode states have the same enum name regardless of
         * case, so AudioMode objects that differ in other fields still compare equal; clasp and
         * charger use their own equality.
         */
        override fun equals(other: Any?): Boolean {
            val otherState = other as PhysicalState
            return otherState.audioMode.audioModeState.name
                .equals(
                    audioMode.audioModeState.name,
                    ignoreCase = true
                )
                    && otherState.claspState == claspState
                    && otherState.onCharger == onCharger
        }

        /**
         * Folds the three field hashes with the usual multiply-by-31 pattern, starting from the
         * whole AudioMode hash.
         */
        override fun hashCode(): Int {
            var result = audioMode.hashCode()
            result = 31 * result + claspState.hashCode()
            result = 31 * result + onCharger.hashCode()
            return result
        }
    }

    /**
     * Collects every subscription made in onFragmentResumed, plus the follow-up speaker
     * subscription and the MMI subscription added later; onFragmentResumed replaces the reference
     * and onFragmentViewDestroyed disposes it.
     */
    private var fragmentDisposable: CompositeDisposable? = null
    /**
     * Kept apart from the composite so a new Connected event can find and remove the previous MMI
     * subscription before making another one.
     */
    private var mmiStateDisposable: Disposable? = null

    /**
     * Inserted into the connected_to string whenever updateUIState shows a connected layout.
     */
    var connectedDeviceName = "Unknown"

    /**
     * These flags mirror the device streams for updateUIState, which only combines them, so each
     * handler sets its flag before calling the refresh methods.
     */
    var classicConnected = AtomicBoolean(false)
    var speakerMode = AtomicBoolean(false)
    var isClasped = AtomicBoolean(false)
    /**
     * Set by onPowerOffPressed and cleared only on a Connected event; while true, power-down
     * events cancel instead of starting a countdown, and speaker presses do nothing.
     */
    var forcePowerOff: Boolean = false
    var isCharging = AtomicBoolean(false)
    var isBleConnected = AtomicBoolean(false)

    private var powerOffController: PowerOffController? = null
    internal var chargerClassicDisconnectController: ChargerClassicDisconnectController? =
        null
    /**
     * Emits true when the screen switches to an off or standby look and false when it shows a
     * connected layout; as a PublishSubject it gives subscribers only values emitted after they
     * subscribe.
     */
    var powerOffObservable: Subject<Boolean> = PublishSubject.create()

    private lateinit var batteryLevel: ImageView
    private lateinit var speakerButton: Button
    internal lateinit var powerOffButton: Button
    private lateinit var homeScreenFragmentLayout: ConstraintLayout

    private lateinit var deviceImageViewLoader: ImageViewResourceLoader
    private lateinit var statusView: ConstraintLayout
    private lateinit var blendButton: Button
    /**
     * Starts true, is cleared in onFragmentResumed and set again in onFragmentViewDestroyed.
     */
    var isStopped: AtomicBoolean = AtomicBoolean(true)

    /**
     * Exposes the shared singleton through an instance property so the layout binding can reach it
     * via the view model.
     */
    val viewProperties: HomeFragmentVMProperties = HomeFragmentVMProperties

    private lateinit var buttonsGuideline: Guideline
    private lateinit var speakerButtonResizer: ResizeSpeakerButton

    /**
     * Maps each device posture to the drawable that ImageViewResourceLoader loads through the
     * resourceId override.
     */
    private enum class DevicePhysicalConfigurationDrawables(override val resourceId: Int) :
        ImageViewResourceLoader.WithResourceId {
        HeadphoneBlendOff(
            R.drawable.state_headphone_hero
        ),
        HeadphoneBlendOn(
            R.drawable.state_headphone_hero_blend
        ),
        ClaspedSpeakerOn(R.drawable.state_speaker_mode),
        ChargingSpeakerOn(
            R.drawable.state_charging_speaker_mode
        ),
        ChargingSpeakerOff(R.drawable.state_charging),
        ClaspedOff(R.drawable.state_off),
        ClaspedStandby(R.drawable.standby),
        ClaspedBTCDisconnected(R.drawable.state_standby_disconnected);
    }

    /**
     * Looks up every view once per inflated layout and builds both controllers with callbacks that
     * write the shared view properties. This must run before onFragmentResumed, because the stream
     * handlers dereference the lateinit views and use the controllers.
     */
    fun onFragmentViewCreated(view: View, binding: HomeFragmentLayoutBinding) {
        Timber.e("onFragmentViewCreated")
        buttonsGuideline = view.findViewById(R.id.buttons_guideline)
        batteryLevel = view.findViewById(R.id.battery_level)
        speakerButton = view.findViewById(R.id.speaker_button)
        powerOffButton = view.findViewById(R.id.poweroff_button)
        blendButton = view.findViewById(R.id.blend_button)
        homeScreenFragmentLayout = view.findViewById(R.id.homescreen_fragment_layout)

        // Owns the guideline and speaker button so updateHeadphoneModeButtons can switch between
        // full-width and half-width layouts.
        speakerButtonResizer =
                ResizeSpeakerButton(
                    speakerButton,
                    buttonsGuideline
                )

        deviceImageViewLoader =
                ImageViewResourceLoader(
                    getApplication(),
                    view.findViewById(R.id.device_state_image)
                )
        statusView = view.findViewById(R.id.status_view)

        // Gives the power-off button its default label and hides it; updateHeadphoneModeButtons
        // later decides whether it shows.
        viewProperties.powerOffButtonText = resources.getString(R.string.power_off)
        powerOffButton.visibility = View.INVISIBLE

        // The anonymous view turns controller events into property changes and then calls
        // executePendingBindings, so the countdown appears at once rather than on the next frame.
        powerOffController = PowerOffController(
            deviceManager,
            object : PowerOffController.PowerOffView {
                // Rewrites the remaining-time text with a plural string, passing seconds both as
                // the quantity and as the format argument.
                override fun onTick(seconds: Int) {
                    viewProperties.powerOffText = resources.getQuantityString(
                        R.plurals.power_down_time_remaining, seconds, seconds
                    )
                    binding.executePendingBindings()
                }

                override fun onCountdownStarted(seconds: Int) {
                    // Reaches the properties through binding.viewModel, so these updates are
                    // skipped if the binding has no view model set, while the delegate call below
                    // still runs.
                    binding.viewModel?.viewProperties?.let {
                        with(it) {
                            arrowButtonVisibility = View.GONE
                            powerOffText = resources.getQuantityString(
                                R.plurals.power_down_time_remaining, seconds, seconds
                            )
                            connectionStatusVisibility = View.INVISIBLE
                            powerOffVisibility = View.VISIBLE
                            powerOffButtonText = resources.getString(R.string.power_off)
                            btIconVisibility = View.GONE
                            batteryVisibility = View.GONE
                            // Countdown layouts hide the Bluetooth icon, so the status row uses
                            // the 16dp left margin.
                            adjustLeftMargin(R.dimen.margin_16dp)
                        }
                    }

                    powerOffDelegate.onPowerOffControllerStarted()
                    binding.executePendingBindings()
                }

                // Shows the off image and a powering-down text, and leaves the power-off row
                // visible in place of the status row.
                override fun onCountdownFinished() {
                    binding.viewModel?.viewProperties?.let {
                        with(it) {
                            arrowButtonVisibility = View.GONE
                            // Keeps the "off" text if a remembered-device disconnect already set
                            // it; a null text does not match, so it is replaced too.
                            if (!powerOffText.equals(
                                    resources.getString(R.string.off),
                                    false)) {
                                powerOffText = resources.getString(R.string.powering_down_now)
                            }
                            connectionStatusVisibility = View.INVISIBLE
                            powerOffVisibility = View.VISIBLE
                            deviceImageViewLoader.loadDrawableResource(DevicePhysicalConfigurationDrawables.ClaspedOff)
                            btIconVisibility = View.GONE
                            adjustLeftMargin(R.dimen.margin_16dp)
                        }
                    }
                    powerOffDelegate.onPowerOffControllerFinished()
                    binding.executePendingBindings()
                }

                // Puts the status row back and empties the countdown text. It passes forcePowerOff
                // to showSelected for the power-off button, so a user-started shutdown keeps that
                // button's state.
                override fun onCountdownCanceled() {
                    binding.viewModel?.viewProperties?.let {
                        with(it) {
                            powerOffButtonText = resources.getString(R.string.power_off)
                            powerOffVisibility = View.GONE
                            powerOffText = ""
                            connectionStatusVisibility = View.VISIBLE
                            showSelected(
                                powerOffButton,
                                forcePowerOff
                            )
                        }
                    }
                    powerOffDelegate.onPowerOffCancelled()
                    binding.executePendingBindings()
                }
            })

        // Charger countdown: updateTimer writes the standby countdown into the status text and
        // hides battery, arrow and Bluetooth icon, and timerFinished swaps in the entering-standby
        // text.
        chargerClassicDisconnectController = ChargerClassicDisconnectController(
            deviceManager, object : ChargerClassicDisconnectController.ChargerView {
                override fun updateTimer(secondsToClassicOff: Int) {
                    viewProperties.apply {
                        connectionStatusText = resources
                            .getQuantityString(
                                R.plurals.charger_classic_disconnect_countdown,
                                secondsToClassicOff, secondsToClassicOff
                            )
                        batteryVisibility = View.INVISIBLE
                        arrowButtonVisibility = View.INVISIBLE
                        btIconVisibility = View.GONE
                        adjustLeftMargin(R.dimen.margin_16dp)
                    }
                }

                // Only the text changes here; visibilities stay as updateTimer left them.
                override fun timerFinished() {
                    viewProperties.connectionStatusText =
                            resources.getString(R.string.entering_standby_now)
                }
            })
    }

    /**
     * Subscribes to all device streams inside a fresh CompositeDisposable. Every handler except
     * the power-down one switches to the main thread before it runs; the power-down consumer runs
     * on whatever thread that stream emits on.
     */
    fun onFragmentResumed(binding: HomeFragmentLayoutBinding) {
        isStopped.set(false)
        val disposable = CompositeDisposable()
        disposable.addAll(deviceManager.getPowerDownEvent_2()
            .subscribe(object : Consumer<PowerDownEvent> {
                override fun accept(event: PowerDownEvent) {
                    // An active countdown starts the controller unless the user already forced
                    // power off. start ignores calls while a countdown runs, so later events
                    // carrying new seconds do not restart it. Any inactive event, or any event
                    // while forced, calls cancel, which also reports onCountdownCanceled.
                    if (event.isCountdownActive && !forcePowerOff) {
                        powerOffController?.start(event.secondsToSleep)
                    } else {
                        powerOffController?.cancel()
                    }
                }
            }), deviceManager.getClassicOffTimerChargerEvent()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { chargerClassicDisconnectController?.startChargerDisconnectionTimer(it.secondsToOff) },
            deviceManager.bleDevice
            .observeConnectionStateChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<DeviceManager.ConnectionState> {
                override fun accept(connectionState: DeviceManager.ConnectionState) {
                    updateOnConnectionStateChange(
                        connectionState,
                        binding
                    )
                }
            }), deviceManager.isDeviceOnCharger()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Optional<ChargerState>> {
                override fun accept(chargingStateOptional: Optional<ChargerState>) {
                    // Compares by identity with OnCharger, so an empty Optional counts as off the
                    // charger and also stops any charger standby countdown.
                    if (chargingStateOptional.asNullable() === ChargerState.OnCharger) {
                        isCharging.set(true)
                    } else {
                        isCharging.set(false)
                        chargerClassicDisconnectController?.cancelCountDown()
                    }
                    // Refresh order is image, battery, layout, then buttons; the clasp handler
                    // below skips the battery step and the battery handler skips the buttons.
                    respondToDevicePostureChange()
                    updateBatteryState()
                    updateUIState()
                    updateHeadphoneModeButtons()
                }
            }),
            deviceManager.getAudioModeAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Optional<AudioMode>> {
                    override fun accept(audioMode: Optional<AudioMode>) {
                        // An empty Optional or any state other than SPEAKER clears speakerMode,
                        // including FADE.
                        if (audioMode.asNullable()?.audioModeState === AudioModeStates.SPEAKER) {
                            speakerMode.set(true)
                        } else {
                            speakerMode.set(false)
                        }
                        respondToDevicePostureChange()
                        updateBatteryState()
                        updateUIState()
                        updateHeadphoneModeButtons()
                    }
                }),
            deviceManager.getClaspStateAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Optional<ClaspState>> {
                    override fun accept(claspState: Optional<ClaspState>) {
                        // Only ClaspState.Clasped sets the flag; an empty Optional clears it.
                        if (claspState.asNullable() == ClaspState.Clasped) {
                            isClasped.set(true)
                        } else {
                            isClasped.set(false)
                        }
                        respondToDevicePostureChange()
                        updateUIState()
                        updateHeadphoneModeButtons()
                    }
                }),
            deviceManager.getBatteryLevelsAsync()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Optional<BatteryLevels>> {
                    // The emitted levels are not used directly; the refresh methods read the
                    // stream's latest cached value instead.
                    override fun accept(batteryLevel: Optional<BatteryLevels>) {
                        respondToDevicePostureChange()
                        updateBatteryState()
                        updateUIState()
                    }
                }))
        // Replaces the reference without touching any earlier composite.
        fragmentDisposable = disposable
    }

    /**
     * Disposing stops every stream handler, the MMI subscription and any pending speaker
     * follow-up, but the controllers' timers keep running until onDestroyControllers.
     */
    fun onFragmentViewDestroyed() {
        isStopped.set(true)
        fragmentDisposable?.dispose()
    }

    /**
     * Cancels only countdowns that are running, so onCountdownCanceled is not reported needlessly,
     * then drops both controllers; afterwards the null-safe controller calls in the handlers do
     * nothing until onFragmentViewCreated builds new ones.
     */
    fun onDestroyControllers() {
        if (powerOffController != null && powerOffController!!.countDownRunning()) {
            powerOffController?.cancel()
        }
        if (chargerClassicDisconnectController != null &&
            chargerClassicDisconnectController!!.countStarted.get()
        ) {
            chargerClassicDisconnectController?.cancelCountDown()
        }
        powerOffController = null
        chargerClassicDisconnectController = null
    }

    /**
     * The device commands run only if an audio mode is cached: leave speaker or fade for
     * headphones, mark the buttons, set forcePowerOff and shut down through powerOff. The status
     * text below is rewritten even when no mode was cached.
     */
    fun onPowerOffPressed() {
        deviceManager.getAudioModeAsync().value?.asNullable()?.let {
            if (it.audioModeState !== AudioModeStates.HEADPHONES) {
                deviceManager.setAudioMode(AudioModeStates.HEADPHONES)
            }
            showSelected(
                speakerButton,
                false
            )
            showSelected(powerOffButton, true)
            forcePowerOff = true
            powerOffController?.powerOff()
        }

        // During a countdown, onCountdownStarted made the status row INVISIBLE, so the else branch
        // hides the countdown row and brings the status row back with the powering-down text.
        if (HomeFragmentVMProperties.connectionStatusVisibility == View.VISIBLE) {
            with(HomeFragmentVMProperties) {
                connectionStatusText = resources.getString(R.string.powering_down_now)
                batteryVisibility = View.INVISIBLE
                arrowButtonVisibility = View.INVISIBLE
            }
        } else {
            with(HomeFragmentVMProperties) {
                powerOffVisibility = View.GONE
                connectionStatusText = resources.getString(R.string.powering_down_now)
                connectionStatusVisibility = View.VISIBLE
                batteryVisibility = View.INVISIBLE
                arrowButtonVisibility = View.INVISIBLE
            }
        }
    }

    /**
     * Speaker toggle. It needs cached battery and charger values; if either is missing,
     * checkForNullProperties only requests it and this press does nothing. After a forced power
     * off the press is ignored; otherwise any power-down countdown is cancelled before the mode is
     * decided.
     */
    fun onSpeakerModePressed() {
        checkForNullProperties()

        // creatorValue is the same number srcForBatteryValue maps to an icon, read here as the
        // battery level for the speaker thresholds.
        deviceManager.getBatteryLevelsAsync().value?.asNullable()?.let { battery ->
            deviceManager.isDeviceOnCharger().value?.asNullable()?.let { chargeState ->
                val batteryLevel = battery.creatorValue
                if (!forcePowerOff) {
                    powerOffController?.cancel()

                    deviceManager.getAudioModeAsync().value?.asNullable()?.let { mode ->
                        if (mode.audioModeState === AudioModeStates.SPEAKER) {
                            // From SPEAKER the press just returns to headphones.
                            deviceManager.setAudioMode(AudioModeStates.HEADPHONES)
                        } else if (mode.audioModeState !== AudioModeStates.HEADPHONES) {
                            // From any mode other than SPEAKER or HEADPHONES, such as FADE, it
                            // first requests headphones and waits for the device to report them.
                            // take(1) ends the chain after that report. withLatestFrom pairs it
                            // with the latest clasp state, and drops it if the clasp stream has
                            // not emitted yet. Adding the chain to fragmentDisposable ties it to
                            // the fragment view.
                            fragmentDisposable?.add(deviceManager.setAudioMode(AudioModeStates.HEADPHONES)
                                .compose(ObserveOptionalValue())
                                    // wait until the device reports headphone mode
                                .skipWhile { it.audioModeState !== AudioModeStates.HEADPHONES }
                                .take(1)
                                .withLatestFrom(deviceManager.getClaspStateAsync()
                                    .compose(ObserveOptionalValue()),
                                    BiFunction<AudioMode, ClaspState, Pair<AudioMode, ClaspState?>> { audioMode, claspState ->
                                        Pair(audioMode, claspState)
                                    })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object :
                                    Consumer<Pair<AudioMode, ClaspState?>> {
                                    override fun accept(audioModeClaspStatePair: Pair<AudioMode, ClaspState?>) {
                                        // Repeats the skipWhile condition before acting on the
                                        // pair.
                                        if (audioModeClaspStatePair.first.audioModeState !== AudioModeStates.HEADPHONES) return

                                        val claspState = audioModeClaspStatePair.second
                                        if (claspState == ClaspState.Clasped) {
                                            deviceManager.setAudioMode(AudioModeStates.SPEAKER)
                                        } else {
                                            userInteractionDelegate.showSpeakerInstructionView()
                                        }
                                    }
                                }))
                        } else {
                            // Worked thresholds: clasped on charger, level 4 warns with true,
                            // while 5 cancels the charger countdown and enters speaker mode.
                            // Clasped off charger, 6 warns with false, while 7 enters speaker
                            // mode. Not clasped, 6 or below warns and anything higher shows the
                            // speaker instructions.
                            val claspState = deviceManager.getClaspStateAsync().value?.asNullable()
                            if (claspState == ClaspState.Clasped) {
                                if (chargeState === ChargerState.OnCharger) {
                                    if (batteryLevel <= 4) {
                                        userInteractionDelegate.batteryLowForSpeakerMode(true)
                                    } else {
                                        // Stops the charger standby countdown before switching to
                                        // speaker mode.
                                        chargerClassicDisconnectController?.cancelCountDown()
                                        deviceManager.setAudioMode(AudioModeStates.SPEAKER)
                                    }
                                } else {
                                    if (batteryLevel <= 6) {
                                        userInteractionDelegate.batteryLowForSpeakerMode(false)
                                    } else {
                                        deviceManager.setAudioMode(AudioModeStates.SPEAKER)
                                    }
                                }
                            } else {
                                if (batteryLevel <= 6) {
                                    userInteractionDelegate.batteryLowForSpeakerMode(false)
                                } else {
                                    userInteractionDelegate.showSpeakerInstructionView()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Toggles between FADE and HEADPHONES; from any other mode, including SPEAKER, it goes to
     * FADE. With no cached mode it only requests one.
     */
    fun onBlendButtonPressed() {
        checkForNullProperties()
        deviceManager.getAudioModeAsync().value?.asNullable()?.let { mode ->
            if (mode.audioModeState === AudioModeStates.FADE) {
                deviceManager.setAudioMode(AudioModeStates.HEADPHONES)
            } else {
                deviceManager.setAudioMode(AudioModeStates.FADE)
            }
        }
    }

    /**
     * Picks the device image from cached mode, clasp and charger, and does nothing until all three
     * are cached. Example: HEADPHONES, clasped, off charger with classicConnected true gives
     * ClaspedStandby, and false gives ClaspedBTCDisconnected. SPEAKER while unclasped gives
     * ClaspedOff, FADE gives HeadphoneBlendOn whatever the clasp, and any other mode gives
     * ClaspedOff.
     */
    private fun respondToDevicePostureChange() {
        checkForNullProperties()
        deviceManager.getAudioModeAsync().value?.asNullable()
                ?.let { audioMode ->
                    deviceManager.getClaspStateAsync().value?.asNullable()
                            ?.let { claspState ->
                                deviceManager.isDeviceOnCharger().value?.asNullable()
                                        ?.let { onCharger ->
                                            val states =
                                                PhysicalState(
                                                    audioMode,
                                                    claspState,
                                                    onCharger
                                                )
                                            deviceImageViewLoader.loadDrawableResource(
                                                when {
                                                    states.audioMode.audioModeState ===
                                                            AudioModeStates.HEADPHONES -> {
                                                        when {
                                                            states.claspState == ClaspState.Clasped -> {
                                                                when (states.onCharger) {
                                                                    // Headphone mode on the charger uses the charging
                                                                    // image whatever the classic link state.
                                                                    ChargerState.OnCharger -> DevicePhysicalConfigurationDrawables.ChargingSpeakerOff
                                                                    else -> when {
                                                                        classicConnected.get() -> DevicePhysicalConfigurationDrawables.ClaspedStandby
                                                                        else -> DevicePhysicalConfigurationDrawables.ClaspedBTCDisconnected
                                                                    }
                                                                }
                                                            }
                                                            else -> DevicePhysicalConfigurationDrawables.HeadphoneBlendOff
                                                        }
                                                    }
                                                    states.audioMode.audioModeState ===
                                                            AudioModeStates.SPEAKER -> {
                                                        when {
                                                            states.claspState == ClaspState.Clasped -> {
                                                                when (states.onCharger) {
                                                                    ChargerState.OnCharger -> DevicePhysicalConfigurationDrawables.ChargingSpeakerOn
                                                                    else -> DevicePhysicalConfigurationDrawables.ClaspedSpeakerOn
                                                                }
                                                            }
                                                            else -> DevicePhysicalConfigurationDrawables.ClaspedOff
                                                        }
                                                    }
                                                    states.audioMode.audioModeState ===
                                                            AudioModeStates.FADE ->
                                                        DevicePhysicalConfigurationDrawables.HeadphoneBlendOn
                                                    else -> DevicePhysicalConfigurationDrawables.ClaspedOff
                                                }
                                            )
                                        }
                            }
                }
    }

    /**
     * Maps each connection state to flags and properties, then flushes bindings for every state,
     * including ones no branch matches.
     */
    private fun updateOnConnectionStateChange(
        connectionState: DeviceManager.ConnectionState,
        binding: HomeFragmentLayoutBinding
    ) {
        // With no remembered device there is nothing to show here, so the host starts the
        // first-run flow.
        if (connectionState is DeviceManager.ConnectionState.DisconnectedWithoutRememberedDevice) {
            isBleConnected.set(false)
            userInteractionDelegate.startFirstRunExperience()
        } else if (connectionState is DeviceManager.ConnectionState.Connecting) {
            // While connecting, all mode buttons and the battery hide and the status row shows the
            // retrieving text.
            binding.viewModel?.viewProperties?.let {
                with(it) {
                    modeButtonsVisibility = View.GONE
                    batteryVisibility = View.INVISIBLE
                    connectionStatusVisibility = View.VISIBLE
                    connectionStatusText = resources.getString(R.string.mmi_retrieving)
                    arrowButtonVisibility = View.GONE
                    btIconVisibility = View.GONE
                    adjustLeftMargin(R.dimen.margin_16dp)
                }
            }
        } else if (connectionState is DeviceManager.ConnectionState.DisconnectedWithRememberedDevice) {
            // A disconnect with a remembered device clears both link flags and signals true on
            // powerOffObservable. It ends with the off image, and it hides every row, including
            // the status row whose text it just set to "off".
            isBleConnected.set(false)
            classicConnected.set(false)
            deviceImageViewLoader.loadDrawableResource(DevicePhysicalConfigurationDrawables.ClaspedStandby)
            binding.viewModel?.viewProperties?.let {
                with(it) {
                    connectionStatusText = resources.getString(R.string.off)
                    btIconVisibility = View.GONE
                    powerOffObservable.onNext(true)
                    adjustLeftMargin(R.dimen.margin_16dp)

                    if (forcePowerOff) {
                        deviceImageViewLoader.loadDrawableResource(DevicePhysicalConfigurationDrawables.ClaspedOff)
                    }
                    deviceImageViewLoader.loadDrawableResource(DevicePhysicalConfigurationDrawables.ClaspedOff)
                    batteryVisibility = View.INVISIBLE
                    modeButtonsVisibility = View.GONE
                    arrowButtonVisibility = View.GONE
                    connectionStatusVisibility = View.GONE
                    powerOffVisibility = View.GONE
                }
            }
        } else if (connectionState is DeviceManager.ConnectionState.Connected) {
            // A new connection clears forcePowerOff, so later power-down events can start a
            // countdown again.
            isBleConnected.set(true)
            forcePowerOff = false
            // refresh the status view whenever the device reports a new MMI state
            mmiStateDisposable?.let { fragmentDisposable?.remove(it) }
            mmiStateDisposable = deviceManager.getMMIState().subscribe(ConnectionStateConsumer(this))
            fragmentDisposable?.add(mmiStateDisposable!!)
        }
        binding.executePendingBindings()
    }

    /**
     * Sets the battery icon and text from the cached level; a level of 0 is shown as 1, so 0
     * displays as 1 while 42 displays as 42.
     */
    private fun updateBatteryState() {
        checkForNullProperties()
        deviceManager.getBatteryLevelsAsync().value?.asNullable()?.let { battery ->
            val batteryLevelValue = battery.creatorValue
            srcForBatteryValue(
                batteryLevel,
                battery.creatorValue,
                isCharging.get()
            )

            if (batteryLevelValue == 0) {
                viewProperties.batteryText =
                        resources.getString(R.string.battery_levels, 1)
            } else {
                viewProperties.batteryText =
                        resources.getString(R.string.battery_levels, batteryLevelValue)
            }
        }
    }

    /**
     * The charging icon overrides any level. Otherwise 0 to 4 is critically low, 5 to 10, 11 to
     * 25, 26 to 50, 51 to 75 and 76 to 100 use the matching icon, so 37 picks icon_battery_50.
     */
    private fun srcForBatteryValue(
        view: ImageView,
        @IntRange(from = 0, to = 100) batteryValue: Int,
        isOnCharger: Boolean = false
    ) {
        if (isOnCharger) {
            view.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    R.drawable.icon_battery_charging
                )
            )
            return
        }
        view.setImageDrawable(
            ContextCompat.getDrawable(
                view.context, when (batteryValue) {
                    in 0 until 5 -> {
                        R.drawable.icon_battery_critically_low
                    }
                    in 5..10 -> {
                        R.drawable.icon_battery_10
                    }
                    in 11..25 -> {
                        R.drawable.icon_battery_25
                    }
                    in 26..50 -> {
                        R.drawable.icon_battery_50
                    }
                    in 51..75 -> {
                        R.drawable.icon_battery_75
                    }
                    in 76..100 -> {
                        R.drawable.icon_battery_100
                    }
                    else -> {
                        // A value outside 0 to 100 clears the image and returns before getDrawable
                        // is called.
                        view.setImageDrawable(null)
                        return
                    }
                }
            )
        )
    }

    /**
     * Chooses the status layout from the link flags; with BLE disconnected neither outer branch
     * runs and the properties stay as they were. Connected layouts emit false on
     * powerOffObservable, and the clasped-headphones layout emits true and shows the power-off
     * row.
     */
    internal fun updateUIState() {

        if (classicConnected.get() && isBleConnected.get()) {
            // On the charger, any power-down countdown is cancelled; only speaker mode rewrites
            // the layout here, and headphone mode on the charger keeps the previous properties.
            if (isCharging.get()) {
                powerOffObservable.onNext(false)
                powerOffController?.cancel()
                if (speakerMode.get()) {
                    with(viewProperties) {
                        connectionStatusText =
                                resources.getString(R.string.connected_to, connectedDeviceName)
                        connectionStatusVisibility = View.VISIBLE
                        powerOffVisibility = View.GONE
                        batteryVisibility = View.VISIBLE
                        arrowButtonVisibility = View.VISIBLE
                        btIconVisibility = View.GONE
                    }
                    adjustLeftMargin(R.dimen.margin_16dp)
                }
            } else if (!isClasped.get() && !speakerMode.get()) {
                // Not on the charger: unclasped headphones and clasped speaker both show the
                // connected row, clasped headphones shows standby, and unclasped speaker matches
                // no branch.
                with(viewProperties) {
                    powerOffObservable.onNext(false)
                    connectionStatusText =
                            resources.getString(R.string.connected_to, connectedDeviceName)
                    connectionStatusVisibility = View.VISIBLE
                    powerOffVisibility = View.GONE
                    batteryVisibility = View.VISIBLE
                    arrowButtonVisibility = View.VISIBLE
                    btIconVisibility = View.GONE
                }
                adjustLeftMargin(R.dimen.margin_16dp)
            } else if (isClasped.get() && speakerMode.get()) {
                with(viewProperties) {
                    powerOffObservable.onNext(false)
                    connectionStatusText =
                            resources.getString(R.string.connected_to, connectedDeviceName)
                    connectionStatusVisibility = View.VISIBLE
                    powerOffVisibility = View.GONE
                    batteryVisibility = View.VISIBLE
                    arrowButtonVisibility = View.VISIBLE
                    btIconVisibility = View.GONE
                }
                adjustLeftMargin(R.dimen.margin_16dp)
            } else if (isClasped.get() && !speakerMode.get()) {
                with(viewProperties) {
                    powerOffObservable.onNext(true)
                    arrowButtonVisibility = View.GONE
                    connectionStatusVisibility = View.VISIBLE
                    connectionStatusText = resources.getString(R.string.entering_standby_now)
                    powerOffVisibility = View.VISIBLE
                    powerOffButtonText = resources.getString(R.string.power_off)
                    btIconVisibility = View.GONE
                    batteryVisibility = View.GONE
                }
                adjustLeftMargin(R.dimen.margin_16dp)
            }
        } else if (isBleConnected.get() && !classicConnected.get()) {
            // BLE up without the classic link: layouts that show the Bluetooth icon use the 8dp
            // margin, while the charging headphone layout uses 16dp and shows only the battery.
            if (isCharging.get()) {
                if (!speakerMode.get()) {
                    with(viewProperties) {
                        connectionStatusVisibility = View.GONE
                        powerOffVisibility = View.GONE
                        batteryVisibility = View.VISIBLE
                        arrowButtonVisibility = View.GONE
                        btIconVisibility = View.GONE
                    }
                    adjustLeftMargin(R.dimen.margin_16dp)
                } else {
                    with(viewProperties) {
                        connectionStatusText = resources.getString(R.string.disconnected)
                        connectionStatusVisibility = View.VISIBLE
                        powerOffVisibility = View.GONE
                        batteryVisibility = View.VISIBLE
                        arrowButtonVisibility = View.GONE
                        btIconVisibility = View.VISIBLE
                    }
                    adjustLeftMargin(R.dimen.margin_8dp)
                }
            } else if (speakerMode.get() && isClasped.get()) {
                // Clasped speaker and unclasped headphones off the charger show the disconnected
                // text with the Bluetooth icon; unclasped speaker off the charger matches no
                // branch.
                with(viewProperties) {
                    connectionStatusText = resources.getString(R.string.disconnected)
                    connectionStatusVisibility = View.VISIBLE
                    powerOffVisibility = View.GONE
                    batteryVisibility = View.VISIBLE
                    arrowButtonVisibility = View.GONE
                    btIconVisibility = View.VISIBLE
                }
                adjustLeftMargin(R.dimen.margin_8dp)
            } else if (!speakerMode.get() && !isClasped.get()) {
                with(viewProperties) {
                    connectionStatusText = resources.getString(R.string.disconnected)
                    connectionStatusVisibility = View.VISIBLE
                    powerOffVisibility = View.GONE
                    batteryVisibility = View.VISIBLE
                    arrowButtonVisibility = View.GONE
                    btIconVisibility = View.VISIBLE
                }
                adjustLeftMargin(R.dimen.margin_8dp)
            } else if (!speakerMode.get() && isClasped.get()) {
                // Clasped headphones off the charger sets the disconnected text but hides the row,
                // leaving only the battery visible.
                with(viewProperties) {
                    connectionStatusText = resources.getString(R.string.disconnected)
                    connectionStatusVisibility = View.GONE
                    powerOffVisibility = View.GONE
                    batteryVisibility = View.VISIBLE
                    arrowButtonVisibility = View.GONE
                    btIconVisibility = View.GONE
                }
                adjustLeftMargin(R.dimen.margin_8dp)
            }
        }
    }

    /**
     * Converts the dimension resource to pixels with getDimension and truncates it to an Int;
     * assigning the params back with setLayoutParams makes the status view lay out again.
     */
    private fun adjustLeftMargin(layout: Int) {
        viewProperties.apply {
            (statusView.layoutParams as ConstraintLayout.LayoutParams).let {
                with(it) {
                    leftMargin = resources.getDimension(layout).toInt()
                }
                statusView.layoutParams = it
            }
        }
    }

    /**
     * For each of the four cached device values that is empty, calls the matching device manager
     * getter and discards the result; callers read the cache straight afterwards and skip their
     * work if it is still empty.
     */
    private fun checkForNullProperties() {
        if (deviceManager.getBatteryLevelsAsync().value?.asNullable() == null) {
            deviceManager.getBatteryLevels()
        }
        if (deviceManager.getClaspStateAsync().value?.asNullable() == null) {
            deviceManager.getClaspState()
        }
        if (deviceManager.isDeviceOnCharger().value?.asNullable() == null) {
            deviceManager.getIsCharging()
        }
        if (deviceManager.getAudioModeAsync().value?.asNullable() == null) {
            deviceManager.getAudioMode()
        }
    }

    /**
     * Lays out the mode buttons once clasp and charger are cached: the speaker button always
     * shows. When clasped, blend hides and speaker goes full width, with power-off only off the
     * charger. When unclasped, blend shows, power-off hides and speaker goes half width.
     */
    private fun updateHeadphoneModeButtons() {
        checkForNullProperties()

        deviceManager.getClaspStateAsync().value?.asNullable()?.let { clasped ->
            deviceManager.isDeviceOnCharger().value?.asNullable()?.let { onCharger ->
                speakerButton.visibility = View.VISIBLE

                if (clasped == ClaspState.Clasped) {
                    blendButton.visibility = View.GONE
                    if (onCharger === ChargerState.OffCharger) {
                        powerOffButton.visibility = View.VISIBLE
                        speakerButtonResizer.showSpeakerOnly()
                    } else {
                        powerOffButton.visibility = View.GONE
                        speakerButtonResizer.showSpeakerOnly()
                    }
                } else {
                    blendButton.visibility = View.VISIBLE
                    powerOffButton.visibility = View.GONE
                    speakerButtonResizer.showSpeakerHalfWidth()
                }

                // Selection follows the cached mode: SPEAKER marks speaker and clears blend and
                // power-off, FADE marks blend, and other modes clear speaker and blend. Only
                // SPEAKER touches the power-off button.
                deviceManager.getAudioModeAsync().value
                    ?.asNullable()
                    ?.let { audioMode ->
                        when (audioMode.audioModeState) {
                            AudioModeStates.SPEAKER -> {
                                showSelected(
                                    speakerButton,
                                    true
                                )
                                showSelected(
                                    blendButton,
                                    false
                                )
                                showSelected(powerOffButton, false)
                            }
                            AudioModeStates.FADE -> {
                                showSelected(
                                    speakerButton,
                                    false
                                )
                                showSelected(
                                    blendButton,
                                    true
                                )
                            }
                            null -> {
                                // mode is null
                            }
                            else -> {
                                showSelected(
                                    speakerButton,
                                    false
                                )
                                showSelected(
                                    blendButton,
                                    false
                                )
                            }
                        }
                    }
            }
        }
    }

    /**
     * This class manages the adjustment of the speaker button based on visibility of the power
     * off and blend buttons.
     *
     * @param speakerButton a button that requires resizing depending on availability of other cta_buttons
     * @param buttonGuideline a positional anchor
     */
    class ResizeSpeakerButton(
        private val speakerButton: Button,
        private val buttonGuideline: Guideline
    ) {
        /**
         * Four density-independent pixels in screen pixels, for example 8f at density 2.0,
         * truncated to 8 when used as a margin.
         */
        private val nonzeroMargin: Float
        private val guidelineCenterPercent = .5f

        init {
            nonzeroMargin =
                    4 * speakerButton.context.resources.displayMetrics.density
        }

        /**
         * Moves the guideline to the start (0 percent) and writes 24 directly as the speaker
         * button's left margin, which MarginLayoutParams holds in pixels.
         */
        fun showSpeakerOnly() {
            adjust(
                0f,
                24
            )
        }

        /**
         * Centres the guideline at 50 percent and uses the 4dp pixel margin, so the speaker button
         * takes one half of the row.
         */
        fun showSpeakerHalfWidth() {
            adjust(
                guidelineCenterPercent,
                nonzeroMargin.toInt()
            )
        }

        /**
         * Edits each view's existing params and reassigns them, since setting layoutParams is what
         * asks the view to lay out again.
         */
        private fun adjust(centerGuidelinePosition: Float, speakerLeftMarginDp: Int) {
            with(buttonGuideline) {
                (layoutParams as ConstraintLayout.LayoutParams).let {
                    it.guidePercent = centerGuidelinePosition
                    layoutParams = it
                }
            }

            with(speakerButton) {
                (layoutParams as ViewGroup.MarginLayoutParams).let {
                    it.leftMargin = speakerLeftMarginDp
                    layoutParams = it
                }
            }
        }
    }

    /**
     * Counts down the seconds until the device is shut down. Start sends commands to the view
     * to display the countdown.
     */
    class PowerOffController(
        private val deviceManager: DeviceManager,
        internal val view: PowerOffView?
    ) {
        /**
         * The controller calls onCountdownStarted once per start, onCountdownFinished from
         * powerOff and onCountdownCanceled from every cancel; onTick is left to the timer object.
         */
        interface PowerOffView {
            fun onTick(seconds: Int)
            fun onCountdownStarted(seconds: Int)
            fun onCountdownFinished()
            fun onCountdownCanceled()
        }

        /**
         * Guards start so only one countdown runs until cancel or powerOff clears it;
         * countDownRunning reports this flag.
         */
        private val started =
            AtomicBoolean(false)
        var countDownTimer:
                CountDownTimer? =
            null

        /**
         * compareAndSet makes a repeated start a no-op while running. Otherwise it stops any
         * leftover timer, reports the start and builds a timer whose total is seconds times
         * ONE_SECOND, for example 30 seconds giving 30000 ms in 1000 ms steps.
         */
        fun start(seconds: Int) {
            if (started.compareAndSet(false, true)) {
                countDownTimer?.cancel()
                view?.onCountdownStarted(seconds)

                countDownTimer =
                        PowerOffCountDownTimer(this, seconds, seconds * ONE_SECOND, ONE_SECOND).start()
            }
        }

        /**
         * Clears the flag and stops the timer before ordering the device shutdown, then reports
         * finished even if no countdown had started.
         */
        fun powerOff() {
            started.set(false)
            countDownTimer?.cancel()
            deviceManager.shutDownDevice()
            view?.onCountdownFinished()
        }

        fun countDownRunning(): Boolean {
            return started.get()
        }

        /**
         * Always reports onCountdownCanceled, even when nothing was running, which is why callers
         * that want to avoid that check countDownRunning first.
         */
        fun cancel() {
            started.set(false)
            countDownTimer?.cancel()
            view?.onCountdownCanceled()
        }

        companion object {
            /**
             * Milliseconds per second, used both for the total length and the tick interval.
             */
            const val ONE_SECOND = 1000.toLong()
        }
    }

    /**
     * Counts down the seconds shown before the device enters standby while on the charger.
     */
    internal class ChargerClassicDisconnectController(
        private val deviceManager: DeviceManager,
        internal val view: ChargerView
    ) {
        /**
         * Public so onDestroyControllers can check whether a countdown needs cancelling; cleared
         * only by cancelCountDown.
         */
        val countStarted =
            AtomicBoolean(false)
        var countDownTimer: CountDownTimer? =
            null

        /**
         * Starts once until cancelCountDown clears the flag; the timer is created before
         * updateTimer shows the first value, the reverse of the order used by PowerOffController.
         */
        fun startChargerDisconnectionTimer(seconds: Int) {
            if (countStarted.compareAndSet(false, true)) {
                countDownTimer?.cancel()
                countDownTimer =
                        ChargerClassicDisconnectionTimer(this, seconds, seconds * ONE_SECOND, ONE_SECOND).start()
                view.updateTimer(seconds)
            }
        }

        /**
         * Unlike PowerOffController.cancel this does not call the view, so the countdown text
         * stays until another update rewrites the status row.
         */
        fun cancelCountDown() {
            countStarted.set(false)
            countDownTimer?.cancel()
        }

        companion object {
            const val ONE_SECOND = 1000.toLong()
        }

        /**
         * updateTimer receives whole seconds remaining; timerFinished takes no value and only
         * triggers the final text.
         */
        interface ChargerView {
            fun updateTimer(secondsToClassicOff: Int)
            fun timerFinished()
        }
    }
}
