/*
 * Turns each device connection state into view-model UI changes: visibility flags, loading text,
 * scanning and delayed Handler callbacks. On Connected it subscribes to the device's MMI state
 * stream and keeps that subscription, so a later Connected replaces it instead of adding a second
 * one. A disconnect with a remembered device restarts scanning and posts two timers: one swaps the
 * loading view for the unclasp/reconnect view after scanTime seconds, the other stops scanning and
 * offers a manual button after two minutes. Connecting and Connected cancel both timers, and a
 * null or unmatched state changes nothing.
 */
package com.sytenia.sound.ui.main

import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.cyvoza.airohalibrary.DeviceMMIStates
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Consume connection state updates and update UI
 */
internal class MainActivityViewModelBindConnectionStateObserversClosure(
    private val viewModel: MainActivityViewModel
) : Consumer<DeviceManager.ConnectionState> {
    /**
     * Holds the latest MMI subscription so it can be taken out of the view model's composite
     * before a new one goes in; it is the only state this consumer keeps between calls.
     */
    private var mmiStateDisposable: Disposable? = null

    /**
     * Each branch is chosen by an is-check on the state, so a null state fails every check and the
     * call does nothing.
     */
    override fun accept(state: DeviceManager.ConnectionState?) {
        when {
            state is DeviceManager.ConnectionState.Connected -> {
                // Hide specific, manual connection buttons on connecting
                Timber.d( "is Connected, should hide buttons..." )
                // Scanning has served its purpose once the device is connected.
                viewModel.stopScanner()

                viewModel.viewProperties.manualScanButtonVisibility = INVISIBLE

                // Cancel any existing Handler callbacks.
                viewModel.manualRescanHandler.removeCallbacksAndMessages(null)
                // Clearing both handlers drops the two timers posted by the remembered-device
                // branch, so after a connection the loading view is not swapped out and the manual
                // scan button does not reappear.
                viewModel.loadingToStaticClaspImageHandler.removeCallbacksAndMessages(null)

                // route modes accordingly
                mmiStateDisposable?.let { viewModel.compositeDisposable.remove(it) }
                // RxJava's CompositeDisposable.remove also disposes the old subscription. Without
                // that, each Connected update would add another MMI subscriber and every MMI event
                // would run this handler several times. The also block records the new disposable
                // before addAll takes it.
                viewModel.compositeDisposable.addAll(viewModel.deviceManager.getMMIState().subscribe(object : Consumer<DeviceMMIStates> {
                    override fun accept(states: DeviceMMIStates?) {
                        when (states) {
                            // An active call counts as connected, so the same connected layout is
                            // kept during calls.
                            DeviceMMIStates.CONNECTED, DeviceMMIStates.HFP_CALL_ACTIVE -> {
                                viewModel.viewProperties.apply {
                                    connectButtonVisibility = INVISIBLE
                                    unclaspReconnectViewVisibility = INVISIBLE
                                    loadingVisibility = GONE
                                    manualScanButtonVisibility = INVISIBLE
                                }
                                // The first-time view is shown only while the user repository
                                // reports a first run.
                                if (viewModel.userRepository.getIsFirstRun()) {
                                    viewModel.viewProperties.firstTimeVisibility = VISIBLE
                                }
                                // Clearing fromStandBy lets a later non-connected MMI state show
                                // the connect button again through the check further down.
                                viewModel.fromStandBy.set(false)
                                viewModel.isConnected.set(true)
                                // The pairing fragment is only told to unload when one is present.
                                if(viewModel.pairingFragment != null) {
                                    viewModel.loadPairingFragment(false)
                                }
                            }
                            // In pairing mode, we want to be on the pairing fragment and not in the other modes
                            DeviceMMIStates.DISCOVERABLE -> {
                                //pairing
                                viewModel.loadPairingFragment(true)
                                // Pairing mode hides the tab bar and shows the fragment container,
                                // but leaves isConnected as it was.
                                viewModel.viewProperties.apply {
                                    connectButtonVisibility = VISIBLE
                                    tabBarVisibility = GONE
                                    unclaspReconnectViewVisibility = INVISIBLE
                                    firstTimeVisibility = GONE
                                    loadingVisibility = GONE
                                    fragmentContainerVisibility = VISIBLE
                                }
                            }
                            else -> {
                                viewModel.loadPairingFragment(false)
                                viewModel.isConnected.set(false)

                                viewModel.viewProperties.tabBarVisibility = GONE
                                viewModel.viewProperties.unclaspReconnectViewVisibility = INVISIBLE
                                viewModel.viewProperties.firstTimeVisibility = GONE
                                // While fromStandBy is set, the connect button and loading
                                // visibility keep their current values.
                                if (!viewModel.fromStandBy.get()) {
                                    viewModel.viewProperties.apply {
                                        connectButtonVisibility = VISIBLE
                                        loadingVisibility = INVISIBLE
                                    }
                                }

                                // Only "not in speaker mode and clasped" gives the speaker label.
                                // For example, speaker mode gives connect, clasped outside speaker
                                // mode gives speaker, and unclasped outside speaker mode gives
                                // connect.
                                val buttonText = when {
                                    viewModel.inSpeakerMode.get() -> viewModel.resources.getString(R.string.connect)
                                    !viewModel.inSpeakerMode.get() && viewModel.isClasped.get() -> viewModel.resources.getString(R.string.speaker)
                                    else -> viewModel.resources.getString(R.string.connect)
                                }

                                viewModel.viewProperties.bottomButtonText = buttonText
                            }
                        }
                    }
                }).also { mmiStateDisposable = it })
            }

            // Both states share this branch. The remembered-device part starts scanning and posts
            // the timers, and the Connecting part cancels them once the device is found.
            state is DeviceManager.ConnectionState.Connecting || state is DeviceManager.ConnectionState.DisconnectedWithRememberedDevice -> {
                // Check if connection is stuck scanning, and display buttons if so.
                if (state is DeviceManager.ConnectionState.DisconnectedWithRememberedDevice) {
                    // The device manager's own scan is stopped before the scanning controller
                    // starts a targeted scan for the remembered MAC address.
                    viewModel.deviceManager.stopScan()
                    viewModel.scanningController.startScan(state.macAddress)
                    // Since we started scanning, remove the connecting button
                    // and display the "looking for" text, and eventually the
                    // Unclasp/Re-clasp button.
                    viewModel.viewProperties.apply {
                        connectButtonVisibility = INVISIBLE
                        tabBarVisibility = GONE
                    }

                    // doShowScan decides between showing the "looking for" text with the device's
                    // remembered name and keeping the loading area hidden.
                    if (viewModel.doShowScan) {
                        viewModel.viewProperties.apply {
                            loadingText =
                                String.format(viewModel.resources.getString(R.string.looking_for_named_headphones), viewModel.deviceManager.bleDevice.getRememberedName())
                            loadingVisibility = VISIBLE
                            unclaspReconnectViewVisibility = INVISIBLE
                            manualScanButtonVisibility = GONE
                        }
                    } else {
                        // we prefer nothing showing up here
                        viewModel.viewProperties.loadingVisibility = View.INVISIBLE
                    }

                    // Start a callback to swap the loading animation with a static clasp via a timer.
                    // After the animation is complete, assume DISCONNECTED, and show our usual re-Clasp/Unclasp menu.
                    // If we connect successfully before this, **CANCEL** the callback!
                    viewModel.loadingToStaticClaspImageHandler.postDelayed(Runnable {
                        // Runs after scanTime seconds, converted to milliseconds for postDelayed.
                        // A scanTime of 30 gives 30000 ms, after which the loading view gives way
                        // to the unclasp/reconnect view.
                        viewModel.viewProperties.loadingVisibility = View.INVISIBLE
                        viewModel.viewProperties.unclaspReconnectViewVisibility = View.VISIBLE
                    }, TimeUnit.MILLISECONDS.convert(viewModel.scanTime, TimeUnit.SECONDS))

                    // Change scan timer to manual reconnect if scan failed.
                    val manualTimer: Runnable = Runnable {
                        // Used as the two-minute timer: it ends the controller's scan and hands
                        // over to the view model's manual connect button.
                        viewModel.scanningController.stopScan()
                        viewModel.showManualConnectButton()
                    }

                    // The manual scan button stays hidden until the timer fires. Two minutes
                    // converts to 120000 ms for postDelayed.
                    viewModel.viewProperties.manualScanButtonVisibility = View.INVISIBLE

                    // Stop scanning and show manual connect after 2 minutes
                    viewModel.manualRescanHandler.postDelayed(manualTimer, TimeUnit.MILLISECONDS.convert(2, TimeUnit.MINUTES))
                }

                if (state is DeviceManager.ConnectionState.Connecting) {
                    // We've found the device, so we cancel the manual rescan handler.
                    viewModel.viewProperties.manualScanButtonVisibility = View.INVISIBLE
                    // Cancel any existing Handler callbacks.
                    viewModel.manualRescanHandler.removeCallbacksAndMessages(null)
                    viewModel.loadingToStaticClaspImageHandler.removeCallbacksAndMessages(null)
                    // The loading view stays visible but its text switches to the found-device
                    // message, and the unclasp/reconnect view is hidden because the device was
                    // seen.
                    viewModel.viewProperties.apply {
                        unclaspReconnectViewVisibility = INVISIBLE
                        loadingVisibility = VISIBLE
                        loadingText =
                            String.format(viewModel.resources.getString(R.string.named_headphones_found), viewModel.deviceManager.bleDevice.getRememberedName())
                    }
                    viewModel.manualRescanHandler.removeCallbacksAndMessages(null)
                    viewModel.loadingToStaticClaspImageHandler.removeCallbacksAndMessages(null)
                }
            }
            // With no remembered device there is nothing to scan for, so no scan or timers start.
            // The connect button is shown and the connection event delegate is told the device was
            // forgotten.
            state is DeviceManager.ConnectionState.DisconnectedWithoutRememberedDevice -> {
                viewModel.viewProperties.apply {
                    connectButtonVisibility = VISIBLE
                    tabBarVisibility = GONE
                    unclaspReconnectViewVisibility = INVISIBLE
                }
                viewModel.bleConnectionEventDelegate.onForgotDevice()
            }
        }
    }
}
