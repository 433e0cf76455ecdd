package com.ixnotec.recognition.session;

/**
 * Callback that receives an index together with an item.
 */
interface IndexedCallback {

    /**
     * Receives the index i together with the item; the caller decides what the index counts.
     */
    void onItem(int i, IndexedItem item);

}
