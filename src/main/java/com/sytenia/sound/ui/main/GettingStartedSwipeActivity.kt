/*
 * Runs a twelve-page swipeable getting-started guide in a ViewPager and overlays blocking layouts
 * while bluetooth is off or a call or non-normal audio mode is active. onResume wires the
 * bluetooth blocker, the call blocker and connectivity tracking. onStop undoes that work by
 * unregistering all three receivers, clearing subscriptions and dropping the handler. A jump menu
 * of recycler lists sends 1-based page numbers to setPage. Each page is a PlaceholderFragment
 * chosen by its section number. Video pages read the activity's internetConnected flag to decide
 * between streaming and showing a fallback, so a connectivity change rebuilds the pager adapter.
 */
package com.sytenia.sound.ui.main

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever
import com.sytenia.sound.BroadcastReciever.InternetConnectivityBroadcastReceiver
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.ui.speak.view.HumanLoadingAnimation
import com.sytenia.sound.util.CallManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_getting_started_swipe.*
import kotlinx.android.synthetic.main.fragment_getting_started_basic.view.*
import kotlinx.android.synthetic.main.fragment_getting_started_end.view.*
import kotlinx.android.synthetic.main.fragment_getting_started_power.view.*
import javax.inject.Inject

/**
 * Acts as the page-change listener for the pager and as the listener for the menu adapters. It
 * also receives bluetooth on/off and connectivity callbacks through listeners registered on the
 * application in onResume.
 */
class GettingStartedSwipeActivity : AppCompatActivity(),
    ViewPager.OnPageChangeListener,
    GettingStartedAdapter.GettingStartedListener, BluetoothAdapterOnOffReciever.BluetoothAdapterListener,
    InternetConnectivityBroadcastReceiver.InternetConnectivityReceiverListener {
    private companion object {
        /**
         * Intent extra holding a 1-based page number; onCreate passes it to setPage, which
         * subtracts one, so a value of 5 opens pager index 4.
         */
        const val DIRECT_TO_PAGE = "DIRECT_TO_PAGE"
        /**
         * Used both as the adapter's page count and as the last-page test in onPageSelected.
         */
        const val PAGE_COUNT = 12
    }

    private var mSectionsPagerAdapter: SectionsPagerAdapter? = null

    private var compositeDisposable : CompositeDisposable = CompositeDisposable()

    /**
     * Holds the 0-based pager index last reported by onPageSelected, not the 1-based number that
     * setPage expects.
     */
    private var currentItemId : Int = 0

    @Inject
    lateinit var deviceManager: DeviceManager

    private var audioManager: AudioManager? = null
    private var telephonyManager: TelephonyManager? = null
    /**
     * Created at construction, replaced in every implementCallBlocker call, and set to null in
     * onStop and inside pollAudioMode once the blocker clears.
     */
    private var handler : Handler? = Handler()
    private var pollAudioMode: Runnable?  = null

    @Inject
    lateinit var bluetoothAdapter: BluetoothAdapter

    private val callManager = CallManager()

    /**
     * Read by the pages through PlaceholderFragment.isInternetConnected, so it must be set before
     * pages are built for the video pages to stream.
     */
    private var internetConnected: Boolean = false
    private var connectivityManager: ConnectivityManager? = null
    private var netInfo: NetworkInfo? = null

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        // Rebuild the pages so they pick up the new connectivity state.
        internetConnected = isConnected
        // A new adapter instance makes the ViewPager ask for its pages again, so video pages
        // re-run videoStreamingSetup against the updated flag.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        getting_started_container.adapter = mSectionsPagerAdapter

        // currentItemId is 0-based and setPage subtracts one, so adding one keeps the same page;
        // index 3 becomes setPage(4), which becomes setCurrentItem(3).
        setPage(currentItemId + 1)

        getting_started_container.addOnPageChangeListener(this@GettingStartedSwipeActivity)
    }

    /**
     * Both receivers are created once per activity, registered on every onResume and unregistered
     * on every onStop, so the two calls stay paired.
     */
    private val bluetoothOnOffReceiver = BluetoothAdapterOnOffReciever()
    private var internetConnectivityBroadcastReceiver = InternetConnectivityBroadcastReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_getting_started_swipe)
        // Injection must happen before onResume, which reads the injected bluetoothAdapter and
        // deviceManager.
        HumanApplication.getComponent().inject(this)

        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        getting_started_container.adapter = mSectionsPagerAdapter
        getting_started_container.addOnPageChangeListener(this)

        ic_close_imageview.setOnClickListener { onBackPressed() }
        back_icon_imageview.setOnClickListener { onBackPressed() }
        list_icon_imageview.setOnClickListener { gettingstarted_menu_layout.visibility = View.VISIBLE }

        // The label starts at page 1 to match the initial pager item, and onPageSelected rewrites
        // it after each swipe or jump.
        page_id_textview.text = String.format(resources.getString(R.string.gs_page_identifier),1)

        setUpMenu()
        val i = intent
        // The -1 default is never used, because hasExtra has already confirmed that the extra is
        // present.
        if (i != null && i.hasExtra(DIRECT_TO_PAGE)) setPage(i.getIntExtra(DIRECT_TO_PAGE, -1))
    }

    /**
     * Each resume re-evaluates the blockers and connectivity, because conditions can change while
     * the activity is stopped.
     */
    override fun onResume() {
        super.onResume()
        implementBTBlocker()
        implementCallBlocker()
        verifyInternetConnection()
    }

    /**
     * Registers this activity as the application's connectivity listener and reads the active
     * network once for an immediate value. It then registers the receiver for CONNECTIVITY_ACTION
     * so later changes reach onNetworkConnectionChanged.
     */
    private fun verifyInternetConnection() {
        HumanApplication.getInstance().setConnectivityListener(this)

        connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        netInfo = connectivityManager?.activeNetworkInfo
        // With no active network, netInfo is null and the flag falls back to false.
        internetConnected = netInfo?.isConnected ?: false
        registerReceiver(internetConnectivityBroadcastReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    /**
     * Wires the enable button, sets the blocker from the adapter's current state, and subscribes
     * to later on/off changes.
     */
    private fun implementBTBlocker(){
        turn_on_bt_button.setOnClickListener {
            val btIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // Starts the system dialog that asks the user to turn bluetooth on, using request code
            // 1. Once the adapter turns on, onBluetoothAdapterStatusChanged hides the blocker.
            startActivityForResult(btIntent, 1)
        }

        // Show the blocker while bluetooth is off.
        bluetooth_off_blocker_layout.visibility = if(bluetoothAdapter.isEnabled) View.GONE else View.VISIBLE


        // Changes reported through this listener arrive in onBluetoothAdapterStatusChanged.
        HumanApplication.getInstance().setBluetoothAdapterStateListener(this)

        // ACTION_STATE_CHANGED is broadcast whenever the adapter switches between its on and off
        // states.
        registerReceiver(bluetoothOnOffReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    /**
     * The call blocker is driven by three sources: an immediate check of call state and audio
     * mode, the deviceManager.callActive stream, and a delayed poll of the audio mode.
     */
    private fun implementCallBlocker(){
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A fresh handler is needed because onStop sets the field to null.
        handler?.removeCallbacksAndMessages(null)
        handler = Handler()

        // Show the blocker unless the phone is idle and audio is in normal mode.

        call_blocker_layout.visibility = if (telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE
            && audioManager?.mode == AudioManager.MODE_NORMAL) View.GONE else View.VISIBLE

        // The filter comes from callManager itself, and the same instance is unregistered in
        // onStop.
        registerReceiver(callManager, callManager.intentFilter)
        // Results are moved to the main thread because the subscriber changes view visibility. The
        // blocker hides only when no call is active and the audio mode is normal. The subscription
        // is held in compositeDisposable so that onStop can clear it.
        compositeDisposable.add(deviceManager.callActive
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aBoolean ->
                call_blocker_layout.visibility = if (!aBoolean && audioManager?.mode == AudioManager.MODE_NORMAL) View.GONE else View.VISIBLE
            })

        // Shows the blocker, then repeats the check while the blocker stays visible. Once the
        // phone is idle and audio is back to normal mode, it hides the blocker, which ends the
        // loop, and discards the handler along with its pending messages.
        pollAudioMode = Runnable {
            call_blocker_layout.visibility = View.VISIBLE
            if(telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE &&
                audioManager?.mode == AudioManager.MODE_NORMAL){
                call_blocker_layout.visibility = View.GONE
                handler?.removeCallbacksAndMessages(null)
                handler = null
            } else {
                handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
            }
        }

        // If there's an initial call, we start polling.
        if(audioManager?.mode != AudioManager.MODE_NORMAL && bluetoothAdapter.isEnabled)
            // The poll is posted only when audio is not in normal mode and bluetooth is on, and it
            // waits for the delay that callManager supplies.
            handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
    }

    /**
     * Takes a 1-based page number from the menu adapters, the DIRECT_TO_PAGE extra or a
     * connectivity rebuild. It closes the menu and smooth-scrolls to index pageNumber - 1.
     */
    override fun setPage(pageNumber: Int) {
        gettingstarted_menu_layout.visibility = View.GONE
        getting_started_container.setCurrentItem(pageNumber - 1, true)
    }

    /**
     * Mirrors onResume: every receiver registered there is unregistered here, and pending handler
     * work is dropped before the handler reference is released.
     */
    override fun onStop() {
        super.onStop()

        unregisterReceiver(callManager)

        compositeDisposable.clear()
        telephonyManager = null
        audioManager = null
        handler?.removeCallbacksAndMessages(null)

        connectivityManager = null
        netInfo = null

        handler = null

        unregisterReceiver(bluetoothOnOffReceiver)
        unregisterReceiver(internetConnectivityBroadcastReceiver)
    }

    /**
     * Builds the five jump-menu lists; tapping an item passes its page number to setPage through
     * the listener. Several items share page 5. The page_6_header item opens page 7 and the
     * page_7_header item opens page 6, matching the fragment built for each section number.
     */
    fun setUpMenu(){
        gs_power_recyvlerview.adapter = GettingStartedAdapter(
            mutableListOf<GettingStartedAdapter.SettingsListItem>(
                GettingStartedAdapter.SettingsListItem(2, getString(R.string.powering_on_off))
            )).also { it.listener = (this) }
        gs_power_recyvlerview.layoutManager = LinearLayoutManager(this)

        gs_fit_recyvlerview.adapter = GettingStartedAdapter(
            mutableListOf<GettingStartedAdapter.SettingsListItem>(
                GettingStartedAdapter.SettingsListItem(3, getString(R.string.page_3_header)),
                GettingStartedAdapter.SettingsListItem(4, getString(R.string.page_4_header))
            )).also { it.listener = (this) }
        gs_fit_recyvlerview.layoutManager = LinearLayoutManager(this)

        gs_controls_recyvlerview.adapter = GettingStartedAdapter(
            mutableListOf<GettingStartedAdapter.SettingsListItem>(
                GettingStartedAdapter.SettingsListItem(5, getString(R.string.page_5_subheader_media)),
                GettingStartedAdapter.SettingsListItem(5, getString(R.string.page_5_subheader_phone)),
                GettingStartedAdapter.SettingsListItem(5, getString(R.string.page_5_subheader_digital_assistant)),
                GettingStartedAdapter.SettingsListItem(7, getString(R.string.page_6_header)),
                GettingStartedAdapter.SettingsListItem(6, getString(R.string.page_7_header))
            )).also { it.listener = (this) }
        gs_controls_recyvlerview.layoutManager = LinearLayoutManager(this)

        gs_app_features_recyvlerview.adapter = GettingStartedAdapter(
            mutableListOf<GettingStartedAdapter.SettingsListItem>(
                GettingStartedAdapter.SettingsListItem(8, getString(R.string.blend_mode)),
                GettingStartedAdapter.SettingsListItem(9, getString(R.string.speaker_mode)),
                GettingStartedAdapter.SettingsListItem(10, getString(R.string.translate)),
                GettingStartedAdapter.SettingsListItem(5, getString(R.string.assistant))
            )).also { it.listener = (this) }
        gs_app_features_recyvlerview.layoutManager = LinearLayoutManager(this)

        gs_charging_recyvlerview.adapter = GettingStartedAdapter(
            mutableListOf<GettingStartedAdapter.SettingsListItem>(
                GettingStartedAdapter.SettingsListItem(11, getString(R.string.charging_title))
            )).also { it.listener = (this) }
        gs_charging_recyvlerview.layoutManager = LinearLayoutManager(this)
    }

    /**
     * The pager reports a 0-based index, and the label adds one; index 11 shows page 12.
     */
    override fun onPageSelected(currentPage: Int) {

        currentItemId = currentPage
        page_id_textview.text = String.format(resources.getString(R.string.gs_page_identifier),currentPage + 1)
        // Hide menu button on last page
        if ((currentPage + 1) != PAGE_COUNT) {
            // Index 11 gives 12, which equals PAGE_COUNT, so the else branch runs. INVISIBLE hides
            // the menu but keeps its space in the layout.
            bottom_menu_layout.visibility = View.VISIBLE
        } else {
            bottom_menu_layout.visibility = View.INVISIBLE
        }
    }

    override fun onBackPressed() {
        // If we're in the menu, get out of the menu when back is pressed.
        // While a call or bluetooth blocker is shown, back is ignored.
        if(gettingstarted_menu_layout.visibility == View.VISIBLE){
            gettingstarted_menu_layout.visibility = View.GONE
        } else if(call_blocker_layout.visibility != View.VISIBLE && bluetooth_off_blocker_layout.visibility != View.VISIBLE) {
            // Finishes through the default back handling. The done button on page 12 also comes
            // through here, so it is ignored while a blocker is shown.
            super.onBackPressed()
        }
    }

    override fun onBluetoothAdapterStatusChanged(isOn: Boolean) {
        // Called through the listener registered on the application in implementBTBlocker.
        bluetooth_off_blocker_layout.visibility = if(isOn) View.GONE else View.VISIBLE
    }

    /**
     * Maps pager positions to PlaceholderFragment pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Pager positions are 0-based and section numbers 1-based, so position 0 builds
            // section 1.
            return GettingStartedSwipeActivity.PlaceholderFragment.newInstance(position + 1)
        }

        override fun getCount(): Int {
            // Show 12 total pages.
            return GettingStartedSwipeActivity.PAGE_COUNT
        }
    }

    // Required by ViewPager.OnPageChangeListener
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Unused
    }
    override fun onPageScrollStateChanged(state: Int) {
        // Unused
    }

    /**
     * Builds one guide page from the section number stored in its arguments. The inflated view is
     * kept in rootView.
     */
    class PlaceholderFragment : Fragment() {
        lateinit var rootView: View
        private var loaderAnimation: HumanLoadingAnimation? = null

        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // The number comes from the bundle written by newInstance.
            val sectionNumber = arguments?.getInt(ARG_SECTION_NUMBER)
            // Sections 1, 7, 8 and 10 reuse the basic image, header and text layout. Sections 2–6,
            // 9 and 11 show a video, and section 12 is the closing page.
            when(sectionNumber){
                1 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_basic, container, false)
                    rootView.image_imageview.setImageResource(R.drawable.getting_started_intro)
                    rootView.header_textview.text = resources.getString(R.string.page_1_header)
                    rootView.info_textview.text = resources.getText(R.string.page_1_info)
                }
                2 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_power, container, false)
                    videoStreamingSetup(rootView, getString(R.string.powering_in_off_video_url))
                }
                3 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_putting_on, container, false)
                    videoStreamingSetup(rootView, getString(R.string.putting_them_on_video_url))
                }
                4 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_adjust_fit, container, false)
                    videoStreamingSetup(rootView, getString(R.string.adjusting_fit_video_url))
                }
                5 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_touch_controls, container, false)
                    videoStreamingSetup(rootView, getString(R.string.touch_controls_video_url))
                }
                6 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_pairing, container, false)
                    videoStreamingSetup(rootView, getString(R.string.pairing_and_connection_video_url))
                }
                7 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_basic, container, false)
                    rootView.image_imageview.setImageResource(R.drawable.getting_started_engage)
                    rootView.header_textview.text = resources.getString(R.string.page_6_header)
                    rootView.info_textview.text = resources.getText(R.string.page_6_info)
                }
                8 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_basic, container, false)
                    rootView.image_imageview.setImageResource(R.drawable.getting_started_blend_mode)
                    rootView.header_textview.text = resources.getString(R.string.blend_mode)
                    rootView.info_textview.text = resources.getText(R.string.page_9_info)
                }
                9 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_speaker_mode, container, false)
                    videoStreamingSetup(rootView, getString(R.string.speaker_mode_video_url))
                }
                10 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_basic, container, false)
                    rootView.image_imageview.setImageResource(R.drawable.getting_started_translate)
                    rootView.header_textview.text = resources.getString(R.string.translate)
                    rootView.info_textview.text = resources.getText(R.string.page_10_info)
                }
                11 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_charging, container, false)
                    videoStreamingSetup(rootView, getString(R.string.charging_video_url))
                }
                12 -> {
                    rootView = inflater.inflate(R.layout.fragment_getting_started_end, container, false)
                    // Exits through the activity's onBackPressed, so an open menu is closed first
                    // and the blockers still apply.
                    rootView.getting_started_done_button.setOnClickListener {
                        // Exit the activity
                        activity?.onBackPressed()
                    }
                    rootView.weblink_textview.setOnClickListener {
                        val openLink = Intent(Intent.ACTION_VIEW)
                        // The support address comes from a string resource and is opened with
                        // ACTION_VIEW in whatever app handles it.
                        openLink.data = Uri.parse(getString(R.string.support_link))
                        startActivity(openLink)
                    }
                }
            }
            return rootView
        }

        /**
         * When connected, starts streaming the video and shows the loading animation until the
         * player is prepared. Otherwise it shows the offline alternative layout.
         */
        private fun videoStreamingSetup(rootView: View, videoUrl: String) {
            if (isInternetConnected() == true){
                rootView.instruction_videoview.setVideoPath(videoUrl)
                rootView.instruction_videoview.start()
                activity?.let {
                    loaderAnimation =  HumanLoadingAnimation(it, rootView.video_loading_imageswitcher)
                    rootView.video_loading_imageswitcher.visibility = View.VISIBLE
                    loaderAnimation?.startAnimation()
                }
                rootView.instruction_videoview.setOnPreparedListener(MediaPlayer.OnPreparedListener { mediaPlayer ->
                    mediaPlayer.isLooping = true
                    loaderAnimation?.stopAnimation()
                    // getScale takes the video's height first and width second, then the holder's
                    // width and height. For example, a 1920×1080 video in a 1080×1080 holder gives
                    // 1920/1080 × 1080/1080 ≈ 1.78, which widens the holder horizontally.
                    rootView.video_view_holder.scaleX = getScale(mediaPlayer.videoHeight.toFloat(), mediaPlayer.videoWidth.toFloat(),  rootView.video_view_holder.width.toFloat(), rootView.video_view_holder.height.toFloat())
                    rootView.video_loading_imageswitcher.visibility = View.GONE
                })
            }  else {
                rootView.internet_failed_alternative.visibility = View.VISIBLE
            }
        }

        /**
         * Relies on the pager flagging its current page through setMenuVisibility(true). It acts
         * only once the fragment is resumed, and re-applies the connectivity state each time the
         * page becomes current.
         */
        override fun setMenuVisibility(menuVisible: Boolean) {
            super.setMenuVisibility(menuVisible)
            if (menuVisible) {
                if (this.isResumed) {
                    // On Visible
                    if (isInternetConnected() == true){
                        // When connected, hides the fallback, restarts the loader and resumes the
                        // video.
                        view!!.internet_failed_alternative?.visibility = View.GONE
                        loaderAnimation?.startAnimation()
                        view?.instruction_videoview?.start()
                    } else {
                        // Only stops an animation that reports itself as started. Then it hides
                        // the loader and shows the fallback.
                        if (loaderAnimation?.isStarted?.get() == true) loaderAnimation?.stopAnimation()
                        view?.video_loading_imageswitcher?.visibility = View.GONE
                        view!!.internet_failed_alternative?.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Returns the video's aspect ratio divided by the view's aspect ratio. It equals 1 when
         * they match; a 16:9 video in a 1080×608 view gives about 1.78 × 608 / 1080 ≈ 1.0.
         */
        private fun getScale(videoHeight: Float, videoWidth: Float, viewWidth: Float, viewHeight: Float): Float {
            return videoWidth / videoHeight * viewHeight / viewWidth
        }
        companion object {
            /**
             * Argument key shared by newInstance, which writes the section number, and
             * onCreateView, which reads it.
             */
            private var ARG_SECTION_NUMBER = "section_number"

            /**
             * Carries the section number in arguments rather than a constructor parameter, so it
             * is kept in the fragment's argument bundle.
             */
            fun newInstance(sectionNumber: Int): GettingStartedSwipeActivity.PlaceholderFragment {
                val fragment = GettingStartedSwipeActivity.PlaceholderFragment()
                val args = Bundle()
                args.putInt(ARG_SECTION_NUMBER, sectionNumber)
                fragment.arguments = args
                return fragment
            }
        }

        /**
         * Returns null when the fragment has no activity. Callers compare the result with true, so
         * null is treated the same as disconnected.
         */
        private fun isInternetConnected() : Boolean?{
            return (activity as GettingStartedSwipeActivity?)?.internetConnected
        }
    }
}
