/*
 * Immutable text DataItem that reports type 3; the constructor keeps the string as given, null
 * included.
 */
package com.ixnotec.recognition.session.protocol.data;

/**
 * A text value.
 */
public class DataParameter extends DataItem {
    private final String value;

    public DataParameter(String value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 3;
    }

    public String getValue() {
        return value;
    }
}
