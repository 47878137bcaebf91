/*
 * Collects battery, connectivity, orientation, memory and storage samples in append order and
 * turns them into one JSON report. copyTrimmed keeps the newest samples of each list. toJson
 * rewrites each timestamp from the sample's position before serializing, and fromJson rebuilds the
 * lists from that layout.
 */
package com.instabug.library.diagnostics.timeline;

import android.support.annotation.VisibleForTesting;

import com.instabug.library.util.DeviceStateProvider;

import java.io.Serializable;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTimeline implements Serializable {

    private LinkedList<Sample> batteryTimeline;
    private LinkedList<Sample> connectivityTimeline;
    private LinkedList<Sample> memoryTimeline;
    private LinkedList<Sample> storageTimeline;
    private LinkedList<Sample> orientationTimeline;

    private long totalStorage;

    public DeviceTimeline() {
        batteryTimeline = new LinkedList<>();
        connectivityTimeline = new LinkedList<>();
        memoryTimeline = new LinkedList<>();
        storageTimeline = new LinkedList<>();
        orientationTimeline = new LinkedList<>();
        totalStorage = DeviceStateProvider.getTotalStorage();
    }

    public void addBatterySample(float level, boolean plugged) {
        batteryTimeline.add(new BatterySample(level, plugged));
    }

    public void addConnectivitySample(ConnectivitySample sample) {
        connectivityTimeline.add(sample);
    }

    public void addMemorySample(LongSample sample) {
        memoryTimeline.add(sample);
    }

    public void addStorageSample(LongSample sample) {
        storageTimeline.add(sample);
    }

    private long getTotalStorage() {
        return totalStorage;
    }

    public void addOrientationSample(OrientationSample sample) {
        orientationTimeline.add(sample);
    }

    /**
     * Memory and storage keep four times as many samples, matching the 120 versus 30 rates in
     * toJson. The trimmed lists share Sample objects with this timeline, so rewriting timestamps
     * on the copy also changes them here.
     */
    public DeviceTimeline copyTrimmed() {
        DeviceTimeline copy = new DeviceTimeline();
        copy.batteryTimeline = takeLast(batteryTimeline, 30);
        copy.connectivityTimeline = takeLast(connectivityTimeline, 30);
        copy.orientationTimeline = takeLast(orientationTimeline, 30);
        copy.memoryTimeline = takeLast(memoryTimeline, 30 * 4);
        copy.storageTimeline = takeLast(storageTimeline, 30 * 4);
        copy.totalStorage = totalStorage;
        return copy;
    }

    @VisibleForTesting
    public static void normalizeTimestamps(LinkedList<Sample> timeline, float fps) {
        // Spreads fps samples over one minute, overwriting the capture times. For i = 1 at fps 30:
        // 2000, then 200, then 2.0. At fps 120 the result is 0.5.
        for (int i = 0; i < timeline.size(); i++) {
            // milliseconds, rounded to hundredths of a second
            double ms = Math.round((long) (i / fps * (60 * 1000)) / 10.0) / 100.0;
            timeline.get(i).setTimestamp(ms);
        }
    }

    /**
     * Returns up to the newest `seconds` samples in their original order, leaving the input
     * unchanged. It polls a shallow clone from the end and prepends each sample. A shorter list is
     * returned whole.
     */
    @VisibleForTesting
    public static LinkedList<Sample> takeLast(LinkedList<Sample> timeline, int seconds) {
        LinkedList<Sample> result = new LinkedList<>();
        LinkedList<Sample> copy = (LinkedList<Sample>) timeline.clone();

        if (copy.size() < seconds) {
            result.addAll(copy);
            return result;
        }

        for (int i = 0; i < seconds; i++) {
            Sample sample = copy.pollLast();
            if (sample == null) break;
            result.addFirst(sample);
        }

        copy.clear();
        copy.addAll(result);
        return result;
    }

    // JSON

    public JSONObject toJson() {

        // Must run before serializing, because toJsonArray writes whatever timestamp each sample
        // holds.
        normalizeTimestamps(batteryTimeline, 30f);
        normalizeTimestamps(connectivityTimeline, 30f);
        normalizeTimestamps(orientationTimeline, 30f);
        normalizeTimestamps(memoryTimeline, 120f);
        normalizeTimestamps(storageTimeline, 120f);

        JSONObject deviceTimelineJson = new JSONObject();
        try {
            // Each list becomes an object with its array under timeline, and storage also carries
            // the total. On a JSONException the stack trace is printed and the object built so far
            // is returned.
            deviceTimelineJson
                .put("version", 1)
                .put("platform", "Android")
                .put("battery", timelineToJson(batteryTimeline))
                .put("orientation", timelineToJson(orientationTimeline))
                .put("battery", timelineToJson(batteryTimeline))
                .put("connectivity", timelineToJson(connectivityTimeline))
                .put("memory", timelineToJson(memoryTimeline))
                .put("storage", timelineToJson(storageTimeline)
                    .put("total", getTotalStorage())
                );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceTimelineJson;
    }

    private JSONObject timelineToJson(LinkedList<Sample> timeline) throws JSONException {
        JSONObject timelineJson = new JSONObject();
        timelineJson.put("timeline", Sample.toJsonArray(timeline));
        return timelineJson;
    }

    /**
     * Reads battery, connectivity, orientation, memory, then storage. The first missing or
     * malformed key stops reading and leaves the remaining lists empty. The total comes from the
     * constructor, not the JSON.
     */
    public static DeviceTimeline fromJson(JSONObject json) {
        DeviceTimeline deviceTimeline = new DeviceTimeline();
        try {
            deviceTimeline.batteryTimeline = BatterySample.fromJsonArray(json.getJSONObject("battery").getJSONArray("timeline"));
            deviceTimeline.connectivityTimeline = ConnectivitySample.fromJsonArray(json.getJSONObject("connectivity").getJSONArray("timeline"));
            deviceTimeline.orientationTimeline = OrientationSample.fromJsonArray(json.getJSONObject("orientation").getJSONArray("timeline"));
            deviceTimeline.memoryTimeline = LongSample.fromJsonArray(json.getJSONObject("memory").getJSONArray("timeline"));
            deviceTimeline.storageTimeline = LongSample.fromJsonArray(json.getJSONObject("storage").getJSONArray("timeline"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceTimeline;
    }
}
