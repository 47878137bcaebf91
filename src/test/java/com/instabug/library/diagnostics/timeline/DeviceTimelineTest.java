/*
 * Builds a DeviceTimeline from battery, connectivity, memory, storage and orientation samples,
 * serialises it, and checks timestamps and optional fields. It then checks that fromJson followed
 * by toJson reproduces the same text. The second test checks that takeLast keeps the newest
 * samples in their original order, and that copyTrimmed caps battery at 30 entries and memory at
 * 120.
 */
package com.instabug.library.diagnostics.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The device timeline of a bug report, as JSON and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceTimelineTest {

    @Test
    public void timelineSurvivesAJsonRoundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the connectivity sample is expected to serialise as
        // "no_connection".
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DeviceTimeline timeline = new DeviceTimeline();
        timeline.addBatterySample(0.5f, true);
        timeline.addBatterySample(0.25f, false);
        timeline.addConnectivitySample(ConnectivitySample.fromContext(context));
        // The two-argument LongSample carries a total written as "total"; the one-argument form
        // below omits that key.
        timeline.addMemorySample(new LongSample(100, 400));
        timeline.addMemorySample(new LongSample(120));
        timeline.addStorageSample(new LongSample(5));
        timeline.addOrientationSample(new OrientationSample("portrait"));

        JSONObject json = timeline.toJson();
        // Timestamps become seconds from the sample's index: 30 a minute for battery, 120 for memory.
        JSONArray battery = json.getJSONObject("battery").getJSONArray("timeline");
        // Index 1 at 30 samples a minute is 60 / 30 × 1 = 2.0 seconds.
        assertEquals(2.0, battery.getJSONObject(1).getDouble("t"), 0);
        assertFalse(battery.getJSONObject(1).getBoolean("plugged"));
        JSONArray memory = json.getJSONObject("memory").getJSONArray("timeline");
        // Index 1 at 120 samples a minute is 60 / 120 × 1 = 0.5 seconds.
        assertEquals(0.5, memory.getJSONObject(1).getDouble("t"), 0);
        assertEquals(400, memory.getJSONObject(0).getLong("total"));
        assertFalse(memory.getJSONObject(1).has("total"));
        assertEquals("no_connection", json.getJSONObject("connectivity").getJSONArray("timeline").getJSONObject(0).getString("v"));

        // Comparing the text checks that fromJson restores every field and that toJson writes them
        // back in the same order.
        assertEquals(json.toString(), DeviceTimeline.fromJson(new JSONObject(json.toString())).toJson().toString());
    }

    @Test
    public void trimmingKeepsTheNewestSamplesInOrder() throws Exception {
        LinkedList<Sample> samples = new LinkedList<>();
        for (int i = 0; i < 5; i++) {
            samples.add(new OrientationSample("o" + i));
        }
        // Asking for more than the list holds returns all five.
        assertEquals(5, DeviceTimeline.takeLast(samples, 10).size());
        LinkedList<Sample> last = DeviceTimeline.takeLast(samples, 2);
        assertEquals("o3", last.get(0).toJson().getString("v"));
        assertEquals("o4", last.get(1).toJson().getString("v"));

        DeviceTimeline timeline = new DeviceTimeline();
        for (int i = 0; i < 130; i++) {
            // The loop counter doubles as the sample value "v", so the oldest surviving value
            // shows how many samples were dropped.
            timeline.addBatterySample(i, false);
            timeline.addMemorySample(new LongSample(i));
        }
        JSONObject json = timeline.copyTrimmed().toJson();
        assertEquals(30, json.getJSONObject("battery").getJSONArray("timeline").length());
        assertEquals(120, json.getJSONObject("memory").getJSONArray("timeline").length());
        // 130 battery samples trimmed to 30 drop the first 100, so the oldest one kept has the
        // value 100.
        assertEquals(100, json.getJSONObject("battery").getJSONArray("timeline").getJSONObject(0).getInt("v"));
    }
}
