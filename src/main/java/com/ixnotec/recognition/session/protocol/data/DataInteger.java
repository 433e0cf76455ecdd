/*
 * Immutable integer DataItem; getType answers 1, which is the tag DataItem gives to integers.
 */
package com.ixnotec.recognition.session.protocol.data;

public class DataInteger extends DataItem {
    private final int value;

    public DataInteger(int value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 1;
    }

    public int getValue() {
        return value;
    }
}
