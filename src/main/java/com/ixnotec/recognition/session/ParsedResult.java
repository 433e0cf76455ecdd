/*
 * Wraps one parsed result map and decides, once in the constructor, whether it counts as valid,
 * looking only inside an appserver_results entry that is a map.
 */
package com.ixnotec.recognition.session;

import com.ixnotec.recognition.session.protocol.data.DataInteger;
import com.ixnotec.recognition.session.protocol.data.DataItem;
import com.ixnotec.recognition.session.protocol.data.DataMap;

/**
 * Encapsulates a parsed result from a transcription operation.
 */
final class ParsedResult implements ParsedView {

    private final DataMap results;

    private final DataMap appserverSubmap;

    private final boolean isValid;

    ParsedResult(DataMap results) {
        this.results = results;
        DataItem subnode = results.get("appserver_results");
        // type 2 holds a map, type 1 an integer
        if ((subnode != null) && (subnode.getType() == 2)) {
            this.appserverSubmap = (DataMap) subnode;
            subnode = (results == null) ? null : appserverSubmap
                    .get("final_response");
            // Only a final_response that is present, is an integer and equals 0 makes the result
            // invalid: a value of 0 gives false, while 1 or a missing entry gives true.
            if ((subnode == null)
                    || (subnode.getType() != 1)
                    || (((DataInteger) subnode).getValue() != 0))
                this.isValid = true;
            else {
                this.isValid = false;
            }
        } else {
            // Without a map-typed appserver_results entry there is no submap, and the result is
            // treated as valid.
            this.appserverSubmap = null;
            this.isValid = true;
        }
    }

    @Override
    public final DataMap getResult() {
        return results;
    }

    @Override
    public final DataMap getAppServerResults() {
        return appserverSubmap;
    }

    @Override
    public final boolean isValid() {
        return this.isValid;
    }

}
