/*
 * Shows the translation-mode chooser and moves the headset into the audio mode each mode needs
 * before opening its screen. The quick and speaker buttons either ask DeviceManager for a new
 * audio mode or open a clasp/unclasp screen. The audio-mode subscription made in onResume then
 * opens the matching translate activity once a translate mode arrives. hasConnectivity is set by
 * the connectivity listener and gates both buttons. onResume registers the receiver and
 * subscriptions, onPause drops the audio-mode subscription, and onStop unregisters the receiver
 * and clears the connection subscriptions, so each resume starts fresh.
 */
package com.sytenia.sound.ui.main

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import android.support.annotation.Nullable

import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sytenia.sound.BroadcastReciever.InternetConnectivityBroadcastReceiver
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.ui.requireView
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.data.repo.UserRepository
import com.sytenia.sound.ui.speak.activity.ClaspForSpeakerActivity
import com.sytenia.sound.ui.speak.activity.GroupTranslateActivity
import com.sytenia.sound.ui.speak.activity.QuickTranslateActivity
import com.sytenia.sound.ui.speak.activity.SpeakerTranslateActivity
import com.sytenia.sound.ui.speak.activity.UnclaspForHeadphonesActivity
import com.cyvoza.airohalibrary.AudioModeStates
import com.cyvoza.airohalibrary.DeviceMMIStates
import com.cyvoza.airohalibrary.Optional

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import javax.inject.Inject

class TranslationSplashFragment : Fragment(),
    InternetConnectivityBroadcastReceiver.InternetConnectivityReceiverListener {
    /**
     * Starts false, so until onNetworkConnectionChanged reports true, the quick and speaker
     * buttons show the no-connection dialog instead of acting.
     */
    var hasConnectivity: Boolean = false
    /**
     * Holds the latest mode emitted by getAudioMode. It is null before the first emission; then
     * the quick button does nothing and the speaker button opens ClaspForSpeakerActivity.
     */
    var mAudioMode: AudioModeStates? = null

    lateinit var mMainLanguageChanger: MainLanguageChanger

    @Inject
    lateinit var mUserRepository: UserRepository

    @Inject
    lateinit var mDeviceManager: DeviceManager

    interface MainLanguageChanger {
        fun showLanguageSelector(splashFragment: TranslationSplashFragment)
    }

    lateinit var disposable: Disposable

    /**
     * Read when TRANSLATEHEADPHONES arrives: true opens GroupTranslateActivity, false opens
     * QuickTranslateActivity.
     */
    var mShouldGoToGroup: Boolean = false

    lateinit var networkChangeReceiver: BroadcastReceiver

    /**
     * Keeps onResume from registering a second receiver; onStop resets it so the next onResume
     * registers again.
     */
    private var isReceiverRegistered = false

    /**
     * Kept for the fragment's whole life and emptied with clear rather than dispose, since a
     * disposed CompositeDisposable would dispose anything added to it later.
     */
    var connectionDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_translation_splash, container, false)
        // Binding here is what wires the @OnClick handler onChangeLanguage to its layout view.
        ButterKnife.bind(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must come before the next statement, which reads the injected mUserRepository.
        HumanApplication
            .getComponent()
            .inject(this)

        requireView().findViewById<TextView>(R.id.selected_language_textview).text =
            mUserRepository.getLanguageSource()

        loadButtonImages()

        requireView().findViewById<ImageView>(R.id.quick_translate_button)
            .setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Only changes the mode here; the launch of QuickTranslateActivity happens later
                // in the onResume subscription, once the device reports TRANSLATEHEADPHONES.
                if (hasConnectivity) {
                    if (mAudioMode == AudioModeStates.HEADPHONES) {
                        mDeviceManager.setAudioMode(AudioModeStates.TRANSLATEHEADPHONES)
                    } else if (mAudioMode == AudioModeStates.FADE) {
                        mDeviceManager.setAudioMode(AudioModeStates.HEADPHONES)
                        mDeviceManager.setAudioMode(AudioModeStates.TRANSLATEHEADPHONES)
                    } else if (mAudioMode == AudioModeStates.SPEAKER) {
                        startActivity(
                            Intent(
                                context,
                                UnclaspForHeadphonesActivity::class.java
                            )
                        )
                    }

                } else {
                    showConnectivityMaterialDialog()
                }
            }

        })

        requireView().findViewById<ImageView>(R.id.group_translate_button)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // The group button only shows a coming-soon toast; it never changes the audio
                    // mode.
                    Toast.makeText(context, getString(R.string.coming_soon), Toast.LENGTH_SHORT)
                        .show()
                }

            })

        requireView().findViewById<ImageView>(R.id.speaker_translate_button)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    if (hasConnectivity) {
                        // Any mode other than SPEAKER, including null, sends the user to clasp the
                        // device first.
                        if (mAudioMode == AudioModeStates.SPEAKER) {
                            mDeviceManager.setAudioMode(AudioModeStates.TRANSLATESPEAKER)
                        } else {
                            startActivity(
                                Intent(
                                    context,
                                    ClaspForSpeakerActivity::class.java
                                )
                            )
                        }

                    } else {
                        showConnectivityMaterialDialog()
                    }
                }

            })

    }

    override fun onResume() {
        super.onResume()
        // register connection status listener
        HumanApplication.getInstance()
            .setConnectivityListener(this)
        if (activity != null && !isReceiverRegistered){
            networkChangeReceiver = InternetConnectivityBroadcastReceiver()
            activity!!.registerReceiver(
                networkChangeReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
            isReceiverRegistered = true
        }
        // Destructures the emitted value to get its audio mode. Disposing after a launch stops a
        // repeated emission of the same mode from opening the translate screen twice.
        disposable = mDeviceManager.getAudioMode().subscribe { (audioMode) ->
            mAudioMode = audioMode
            // Compares enum names rather than values. Modes other than the two translate ones only
            // update mAudioMode.
            when (audioMode.name) {
                AudioModeStates.TRANSLATEHEADPHONES.name -> {
                    if (mShouldGoToGroup) {
                        if (activity != null){
                            activity!!.let {
                                it.startActivity(Intent(it, GroupTranslateActivity::class.java))
                            }
                        }
                    } else {
                        if (activity != null) {
                            activity!!.let {
                                it.startActivity(Intent(it, QuickTranslateActivity::class.java))

                            }
                        }

                    }

                    disposable.dispose()
                }
                AudioModeStates.TRANSLATESPEAKER.name -> {
                    if (activity != null){
                        activity!!.let {
                            it.startActivity(Intent(it, SpeakerTranslateActivity::class.java))

                        }
                    }

                    disposable.dispose()
                }
            }
        }

        // Clearing before adding keeps a second onResume without an onStop in between from
        // stacking duplicate subscriptions.
        connectionDisposable.clear()
        connectionDisposable.addAll(
            mDeviceManager.bleDevice.observeConnectionStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Any state other than Connected returns to the home fragment. The cast
                    // requires the host activity to be MainActivity.
                    when (it) {
                        is DeviceManager.ConnectionState.Connected -> {

                        } else -> {
                            if (activity != null) {
                                (activity as MainActivity).loadHomeFragment()
                            }
                        }
                    }
                },
            mDeviceManager.getDeviceMMIStateValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only a present OFF state goes home; other states and Optional.None are
                    // ignored.
                    when (it) {
                        is Optional.Some -> {
                            when (it.element) {
                                DeviceMMIStates.OFF -> {
                                    if (activity != null) {
                                        (activity as MainActivity).loadHomeFragment()
                                    }
                                }
                                else -> {

                                }
                            }
                        }
                        else -> {}
                    }
                }
        )
    }

    override fun onPause() {
        // Stops reacting to audio-mode changes while paused; onResume makes a new subscription.
        disposable.dispose()
        super.onPause()
    }

    /**
     * Called through the listener set on HumanApplication in onResume. A disconnect shows the
     * dialog at once, not only on the next button press.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        this.hasConnectivity = isConnected

        if (!isConnected) {
            showConnectivityMaterialDialog()
        }
    }

    fun showConnectivityMaterialDialog() {
        if (activity != null) {
            // Skips the dialog while the activity is finishing or the fragment is being removed,
            // when it could not be shown properly.
            if (!activity!!.isFinishing && !isRemoving) {
                MaterialDialog.Builder(activity!!)
                    .title(R.string.no_connection)
                    .content(R.string.no_connection_subtitle)
                    .positiveText(R.string.go_to_wifi_settings)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            // The positive button opens the system Wi-Fi settings; the negative
                            // button only dismisses the dialog.
                            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        }
                    })
                    .negativeText(R.string.cancel)
                    .build()
                    .show()
            }
        }
    }

    @Nullable
    @OnClick(R.id.change_selected_language_layout)
    fun onChangeLanguage() {
        // Hands the work to the host-supplied mMainLanguageChanger and passes this fragment to it.
        mMainLanguageChanger.showLanguageSelector(this)
    }


    override fun onStart() {
        super.onStart()
        // Refreshes the label on every start, showing an empty string when the repository returns
        // null.
        requireView().findViewById<TextView>(R.id.selected_language_textview).text =
            mUserRepository.getLanguageSource() ?: ""
    }

    fun loadButtonImages() {
        // Skipped when the fragment has no context. Each button gets its background drawable,
        // center-cropped to the ImageView.
        context?.let { context ->
            Glide.with(context)
                .load(R.drawable.quick_translate_button_bg)
                .apply(RequestOptions.centerCropTransform())
                .into(requireView().findViewById(R.id.quick_translate_button))
            Glide.with(context)
                .load(R.drawable.group_translate_button_bg)
                .apply(RequestOptions.centerCropTransform())
                .into(requireView().findViewById(R.id.group_translate_button))
            Glide.with(context)
                .load(R.drawable.speaker_translate_button_bg)
                .apply(RequestOptions.centerCropTransform())
                .into(requireView().findViewById(R.id.speaker_translate_button))
        }
    }

    /**
     * Re-reads the source language into the label; callers use it after the language changes.
     */
    fun updateLanguage() {
        val selectedLanguageTv = requireView().findViewById<TextView>(R.id.selected_language_textview)
        if (selectedLanguageTv != null) {
            selectedLanguageTv.text =
                mUserRepository.getLanguageSource()
        }
    }

    override fun onStop() {
        super.onStop()
        if (activity != null){
            // Pairs with the registration in onResume. Resetting the flag lets the next onResume
            // register a fresh receiver.
            activity!!.unregisterReceiver(networkChangeReceiver)
            isReceiverRegistered = false
        }

        // clear rather than dispose so onResume can subscribe again
        connectionDisposable.clear()
    }
}
