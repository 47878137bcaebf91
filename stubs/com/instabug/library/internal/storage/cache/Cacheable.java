/*
 * Stands in for the SDK's cache contract: an object that writes itself to JSON text and reads
 * itself back from it.
 */
package com.instabug.library.internal.storage.cache;

import org.json.JSONException;

public interface Cacheable {
    String toJson() throws JSONException;

    void fromJson(String json) throws JSONException;
}
