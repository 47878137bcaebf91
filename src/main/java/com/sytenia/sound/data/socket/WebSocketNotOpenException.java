package com.sytenia.sound.data.socket;

import java.io.IOException;

/**
 * The Exception for when socket connection is not OPEN.
 */
public class WebSocketNotOpenException extends IOException {
}
