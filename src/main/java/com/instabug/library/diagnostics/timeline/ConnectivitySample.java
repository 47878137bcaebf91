/*
 * Network-state sample, built from the active network when fromContext is called or restored from
 * JSON. The connection type goes in the shared v entry, and an optional name such as the Wi-Fi
 * SSID or carrier goes in its own key.
 */
package com.instabug.library.diagnostics.timeline;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.instabug.library.util.DeviceStateProvider;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivitySample extends Sample {
    private String type;
    private String name;

    /**
     * Private, so instances come only from fromContext or fromJson, which fill in the fields.
     */
    private ConnectivitySample() {
        super();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Wi-Fi gives type WIFI with the SSID as name. Mobile gives the subtype name as type and the
     * carrier as name. Any other network gives its type name and no name, and no active network
     * gives no_connection.
     */
    public static ConnectivitySample fromContext(Context context) {
        ConnectivitySample sample = new ConnectivitySample();

        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                sample.setType("WIFI");
                sample.setName(DeviceStateProvider.getWifiSSID(context));
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                sample.setName(DeviceStateProvider.getCarrier(context));
                sample.setType(networkInfo.getSubtypeName());
            } else {
                sample.setType(networkInfo.getTypeName());
            }
        } else {
            sample.setType("no_connection");
        }
        return sample;
    }

    @Override
    protected JSONObject toJson() throws JSONException {
        JSONObject json = toJsonEntry(type);
        // A null name is left out, and fromJson sets the name only when the key exists, so null
        // round-trips as null.
        if (name != null) json.put("name", name);
        return json;
    }

    private static ConnectivitySample fromJson(JSONObject json) throws JSONException {
        ConnectivitySample sample = new ConnectivitySample();
        sample.setTimestamp(json.getDouble("t"));
        sample.setType(json.getString("v"));
        if (json.has("name")) {
            sample.setName(json.getString("name"));
        }
        return sample;
    }

    static LinkedList<Sample> fromJsonArray(JSONArray jsonArray) throws JSONException {
        LinkedList<Sample> result = new LinkedList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(ConnectivitySample.fromJson(jsonArray.getJSONObject(i)));
        }
        return result;
    }
}
