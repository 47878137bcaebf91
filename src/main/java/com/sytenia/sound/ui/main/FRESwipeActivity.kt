/*
 * Runs the first-run walkthrough: a five-page swipe pager with a dot indicator, plus a connect
 * button that routes to the EULA, a Bluetooth hint or device discovery. Each onResume sets up two
 * full-screen blocker overlays, one for Bluetooth off and one for an active call or non-normal
 * audio mode. onStop tears both down. Back navigation is refused while either blocker is showing.
 */
package com.sytenia.sound.ui.main

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import com.sytenia.sound.BroadcastReciever.BluetoothAdapterOnOffReciever
import com.sytenia.sound.HumanApplication
import com.sytenia.sound.R
import com.sytenia.sound.data.manager.DeviceManager
import com.sytenia.sound.data.manager.PreferenceManager
import com.sytenia.sound.util.CallManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import me.relex.circleindicator.CircleIndicator

class FRESwipeActivity: AppCompatActivity(), EulaFragment.EULAFragmentListener,
        BluetoothAdapterOnOffReciever.BluetoothAdapterListener{

    /**
     * The [android.support.v4.view.PagerAdapter] that will provide
     * fragments for each of the sections. We use a
     * [FragmentPagerAdapter] derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * [android.support.v4.app.FragmentStatePagerAdapter].
     */
    private lateinit var mSectionsPagerAdapter: SectionsPagerAdapter

    /* RX! */
    private var compositeDisposable = CompositeDisposable()
    /* ! PREFERENCES !*/
    @Inject
    lateinit var mPreferenceManager: PreferenceManager

    @Inject
    lateinit var deviceManager: DeviceManager
    @Inject

    /* BLUETOOTH */
    lateinit var bluetoothAdapter: BluetoothAdapter
    private val bluetoothOnOffReceiver: BluetoothAdapterOnOffReciever = BluetoothAdapterOnOffReciever()


    /* PHONE CALLS */
    var telephonyManager: TelephonyManager? = null
    var audioManager: AudioManager? = null
    private val callManager: CallManager = CallManager()
    private var handler: Handler? = Handler()
    // keeps the call blocker shown until the phone is idle and the audio mode is back to normal
    private val pollAudioMode: Runnable = object : Runnable {
        override fun run() {
            findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = VISIBLE
            if(telephonyManager != null && telephonyManager!!.callState == TelephonyManager.CALL_STATE_IDLE &&
                    audioManager != null && audioManager!!.mode == AudioManager.MODE_NORMAL) {
                findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = GONE
                handler?.removeCallbacksAndMessages(null)
                handler = null
            } else {
                handler?.postDelayed(this, callManager.handlerDelay)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fre_base_activity_framelayout)
        // Injection must precede any use of mPreferenceManager, deviceManager or bluetoothAdapter,
        // including the click listener below.
        HumanApplication.getComponent().inject(this)
        // Create the adapter that will return a fragment for each of the pages.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        // Set up the ViewPager with the sections adapter.
        val pager = findViewById<ViewPager>(R.id.container)
        pager.adapter = mSectionsPagerAdapter

        // Binds the indicator to the same pager, so its dots track the adapter's five pages.
        findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.container))

        val connect = findViewById<Button>(R.id.connect_headphones_button)
        connect.setOnClickListener{
            // The checks run in a fixed order: an unaccepted EULA wins first, then Bluetooth off,
            // and only with both satisfied does device discovery start.
            if( !mPreferenceManager.getEulaStatus() ) {
                val frame = findViewById<FrameLayout>(R.id.eula_frame)
                frame.visibility = VISIBLE
                val fragment = EulaFragment()
                // The transaction goes on the back stack, so Back pops the EULA unless a blocker
                // overlay is visible.
                supportFragmentManager.beginTransaction().addToBackStack(fragment.TAG)
                        .setCustomAnimations(R.anim.view_slide_up, R.anim.view_slide_down)
                        .replace(R.id.fre_base_constraint_layout, fragment).commit()
            } else if (!bluetoothAdapter.isEnabled) {
                Toast.makeText(this, "Please enable your bluetooth and try again.", Toast.LENGTH_SHORT).show()
            } else {
                startActivity(Intent(this, FoundDevicesActivity::class.java))
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Both blockers are rebuilt on every resume because onStop unregisters their receivers and
        // clears their state.
        implementBTBlocker()
        implementCallBlocker()
    }

    private fun implementBTBlocker() {
        findViewById<Button>(R.id.turn_on_bt_button).setOnClickListener {
            // Asks the system to turn Bluetooth on, using request code 1.
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
        findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility = if (bluetoothAdapter.isEnabled) GONE else VISIBLE
        // Makes this activity the application's Bluetooth state listener;
        // onBluetoothAdapterStatusChanged then toggles the overlay.
        HumanApplication.getInstance().bluetoothAdapterStateListener = this

        registerReceiver(bluetoothOnOffReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    private fun implementCallBlocker() {
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A fresh Handler is needed because onStop nulled the previous one.
        handler?.removeCallbacksAndMessages(null)
        handler = Handler()

        // Hidden only when both checks hold. For example, idle with MODE_NORMAL gives GONE, while
        // an offhook call or any other mode gives VISIBLE. A null manager also yields VISIBLE.
        findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility = if(telephonyManager?.callState == TelephonyManager.CALL_STATE_IDLE &&
                audioManager?.mode == AudioManager.MODE_NORMAL) GONE else VISIBLE
        registerReceiver(callManager, callManager.intentFilter)

        compositeDisposable.add(
                deviceManager.callActive.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Shown when callActive is true and the phone is not idle, or whenever
                            // the mode is not normal. For example, true and ringing gives VISIBLE,
                            // while false with MODE_NORMAL gives GONE.
                            findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility =
                                    if((it && telephonyManager?.callState != TelephonyManager.CALL_STATE_IDLE)
                                                    || audioManager?.mode != AudioManager.MODE_NORMAL) VISIBLE else GONE
                        })
        )

        // Polling starts only when the mode is already off normal and Bluetooth is on, after
        // callManager.handlerDelay.
        if (audioManager?.mode != AudioManager.MODE_NORMAL && bluetoothAdapter.isEnabled) {
            //start polling if the audio mode isn't normal and bluetooth is on
            handler?.postDelayed(pollAudioMode, callManager.handlerDelay)
        }

    }

    /**
     * Undoes everything implementCallBlocker and implementBTBlocker registered. The handler's
     * pending callbacks are removed before it is nulled, so a queued pollAudioMode does not run
     * after stop.
     */
    override fun onStop() {
        super.onStop()
        unregisterReceiver(callManager)
        compositeDisposable.clear()
        telephonyManager = null
        audioManager = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
        unregisterReceiver(bluetoothOnOffReceiver)
    }


    //get access to eula fragment
    override fun onAttachFragment(fragment: Fragment) {
        // Gives the EULA fragment this activity as its EULAFragmentListener, whose hideOverlay
        // hides eula_frame.
        if (fragment is EulaFragment) {
            fragment.setListener(this)
        }
    }

    override fun onBackPressed() {
        /* disallow back button navigation while a blocker overlay is shown */
        if(findViewById<ConstraintLayout>(R.id.call_blocker_layout).visibility == VISIBLE ||
                findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility == VISIBLE) return
        super.onBackPressed()
    }

    /**
     * A [FragmentPagerAdapter] that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Pages are 1-based. For example, position 0 gives page 1, the full-screen marketing
         * fragment, and positions 1 to 4 give walkthrough pages 2 to 5.
         */
        override fun getItem(position: Int): Fragment {
            //create the correct fragment that was stated as position + 1
            return createCorrectFragment(position + 1)
        }

        /**
         * Must stay in step with the pages createCorrectFragment can build.
         */
        override fun getCount(): Int {
            // total of 5 screens total
            return 5
        }
    }

    /**
     * Page 1 is the only special case. Every other number is passed straight to the walkthrough
     * fragment as pageNum.
     */
    fun createCorrectFragment(page :Int): Fragment {
        if(page == 1) {
            return FREFullScreenMarketingFragment()
        } else return FREMarketingWalkthroughFragment.newInstance( pageNumber = page )
    }

    /**
     * Only hides the container. The EulaFragment itself stays in the fragment manager and on the
     * back stack.
     */
    override fun hideOverlay() {
        findViewById<FrameLayout>(R.id.eula_frame).visibility = GONE
    }

    override fun onBluetoothAdapterStatusChanged(isOn: Boolean) {
        // The same visibility rule as the initial check in implementBTBlocker: on gives GONE, off
        // gives VISIBLE.
        findViewById<ConstraintLayout>(R.id.bluetooth_off_blocker_layout).visibility = if (isOn) GONE else VISIBLE
    }
}
