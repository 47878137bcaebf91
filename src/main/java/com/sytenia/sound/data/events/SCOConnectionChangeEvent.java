/*
 * Event value carrying one SCO connection status code, set at construction and read through its
 * getter.
 */
package com.sytenia.sound.data.events;

public class SCOConnectionChangeEvent {

    int SCO_CONNECTION_STATUS;

    public SCOConnectionChangeEvent(int SCO_CONNECTION_STATUS) {
        this.SCO_CONNECTION_STATUS = SCO_CONNECTION_STATUS;
    }

    public int getSCO_CONNECTION_STATUS() {
        return SCO_CONNECTION_STATUS;
    }


}
