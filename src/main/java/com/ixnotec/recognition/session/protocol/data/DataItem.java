/*
 * The number getType returns tells which subclass an item is, so the item can be cast to it.
 */
package com.ixnotec.recognition.session.protocol.data;

/**
 * A value in a result or a request: type 1 is a DataInteger, 2 a DataMap, 3 a DataParameter.
 */
public abstract class DataItem {
    public abstract int getType();
}
