/*
 * Walks the first-run screens under Robolectric. It follows the connect button to the EULA and on
 * to FoundDevicesActivity, then a scan result appearing in the found-devices list, being filtered
 * and connected on a tap, and last the speaker prompt's cancel button. The @Before sets StandIn to
 * no headset and the @After drains the main looper and releases StandIn, so each test starts from
 * the same state.
 */
package com.sytenia.sound.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvoza.airohalibrary.FakeRxBleDevice;
import com.cyvoza.airohalibrary.ScanData;
import com.cyvoza.airohalibrary.SerialNumber;
import com.sytenia.sound.R;
import com.sytenia.sound.ui.main.FRESwipeActivity;
import com.sytenia.sound.ui.main.FoundDevicesActivity;
import com.sytenia.sound.ui.main.SpeakerInstructionPrompt;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The walkthrough, the EULA, finding and naming a headset, the speaker prompt. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void noHeadsetYet() {
        StandIn.headset(false);
    }

    @After
    public void reset() {
        // ButterKnife re-enables clicks through a posted runnable: run it before the next test
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        StandIn.release();
    }

    @Test
    public void connectAsksForTheEulaAndAgreeingGoesToTheSearch() {
        FRESwipeActivity activity = Robolectric.buildActivity(FRESwipeActivity.class).setup().get();
        activity.findViewById(R.id.connect_headphones_button).performClick();
        // The looper is idled so that any work the click posts has run before the EULA frame is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eula_frame).getVisibility());

        activity.findViewById(R.id.agree_button).performClick();
        // Agreeing must both store the EULA flag and start the search screen.
        // getNextStartedActivity reads the intent Robolectric recorded rather than launching it.
        assertTrue(activity.mPreferenceManager.getEulaStatus());
        assertEquals(FoundDevicesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFoundHeadsetIsListedFilteredAndConnectedOnATap() {
        FoundDevicesActivity activity = Robolectric.buildActivity(FoundDevicesActivity.class).setup().get();
        // The scan result is built from the library's INVISIBLE_MOCK_DEVICE and given a serial
        // number from a fixed byte array.
        ScanData standIn = new ScanData(FakeRxBleDevice.createScanResultFromDevice(FakeRxBleDevice.INVISIBLE_MOCK_DEVICE),
                new SerialNumber(new byte[]{0x52, 0, 7, 0, 42, 1}));
        // The result is passed straight to onResultsReady, so no real scan runs.
        activity.onResultsReady(standIn);
        RecyclerView list = activity.findViewById(R.id.found_devices_recyclerview);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // Filter results are delivered through the main looper, so each filter call is followed by
        // an idle before the count is read. A text that matches nothing leaves 0 rows, and
        // "virtual" brings the row back.
        activity.getAdapter().getFilter().filter("nothing like it");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        activity.getAdapter().getFilter().filter("virtual");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());

        // A RecyclerView only creates child views once measured and laid out, so without these two
        // calls getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // StandIn.run() is called so that work started by the tap can finish before the success
        // layout and the name field are checked.
        StandIn.run();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connection_success_layout).getVisibility());
        // The name field must be prefilled with the device's name.
        assertEquals(FakeRxBleDevice.INVISIBLE_MOCK_DEVICE.getName(),
                ((EditText) activity.findViewById(R.id.device_name_edittext)).getText().toString());
    }

    @Test
    public void speakerPromptCancelFinishesThroughItsBinding() {
        SpeakerInstructionPrompt prompt = Robolectric.buildActivity(SpeakerInstructionPrompt.class).setup().get();
        // The label must match the cancel string resource, and the click must finish the activity.
        assertEquals(prompt.getString(R.string.cancel), ((TextView) prompt.findViewById(R.id.cancel_button)).getText().toString());
        prompt.findViewById(R.id.cancel_button).performClick();
        assertTrue(prompt.isFinishing());
    }
}
