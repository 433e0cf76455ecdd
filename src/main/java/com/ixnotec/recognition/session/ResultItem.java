/*
 * Holds one entry of a result list, filled field by field from a result dictionary.
 */
package com.ixnotec.recognition.session;

import unnamed.ResultDictionary;

/**
 * 
 * Represents the attributes of one entry in a result list. Some
 * attributes may be null.
 * 
 */
final class ResultItem implements ResultItemView {

    private String id;

    private String type;

    private String status;

    private String checksum;

    /**
     * Zero until parse sees a final_count key.
     */
    private int finalCount;

    private int forceUpload;

    /**
     * Return the ID of this entry.
     * 
     * @return the ID, or null if none was present.
     */
    @Override
    public final String getId() {
        return id;
    }

    /**
     * Copies only the keys present in data, so an absent key leaves the earlier value in place:
     * null for the strings and 0 for the counts on a new item. It always returns true.
     */
    final boolean parse(ResultDictionary data) {
        if (data.containsKey("id")) {
            this.id = data.getString("id");
        }
        if (data.containsKey("type")) {
            this.type = data.getString("type");
        }
        if (data.containsKey("status")) {
            this.status = data.getString("status");
        }
        if (data.containsKey("checksum")) {
            this.checksum = data.getString("checksum");
        }
        if (data.containsKey("force_upload")) {
            this.forceUpload = data.getInt("force_upload");
        }
        if (data.containsKey("final_count")) {
            this.finalCount = data.getInt("final_count");
        }
        return true;
    }

    @Override
    public final String getType() {
        return this.type;
    }

    @Override
    public final String getStatus() {
        return this.status;
    }

    /**
     * The checksum is kept as text and converted on each call: "42" gives 42, while a null or
     * non-numeric checksum makes parseInt throw and yields 0.
     */
    @Override
    public final int getChecksumValue() {
        int checksum = 0;
        try {
            checksum = Integer.parseInt(this.checksum);
        } catch (Exception e) {
        }
        return checksum;
    }

    @Override
    public final int getFinalCount() {
        return this.finalCount;
    }

    @Override
    public final int getForceUpload() {
        return this.forceUpload;
    }

}
