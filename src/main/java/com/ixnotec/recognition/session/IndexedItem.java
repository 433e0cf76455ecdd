package com.ixnotec.recognition.session;

/**
 * An item handed to an IndexedCallback.
 */
interface IndexedItem {
}
