/*
 * Stand-in for Nearby's Message (play-services-nearby, not served): content bytes and a type;
 * two messages are equal when both are.
 */
package com.google.android.gms.nearby.messages;

import java.util.Arrays;

public class Message {

    private final byte[] content;
    private final String type;

    public Message(byte[] content) {
        this(content, "");
    }

    public Message(byte[] content, String type) {
        this.content = content;
        this.type = type;
    }

    public byte[] getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Message && type.equals(((Message) other).type)
                && Arrays.equals(content, ((Message) other).content);
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + Arrays.hashCode(content);
    }
}
