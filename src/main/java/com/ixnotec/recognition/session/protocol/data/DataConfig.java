package com.ixnotec.recognition.session.protocol.data;

/**
 * The settings of a recording.
 */
public class DataConfig extends DataMap {
}
