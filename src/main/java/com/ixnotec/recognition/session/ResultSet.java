/*
 * Holds the entries of a recognition result list and fills them through the parser from
 * createParser, which writes straight into this instance and returns it as its result. items stays
 * null until a parse finds a result_list, so size needs a successful parse first.
 */
package com.ixnotec.recognition.session;

import com.ixnotec.recognition.session.util.SessionUtil;

import unnamed.Parser;
import unnamed.ResultArray;
import unnamed.ResultDictionary;

/**
 * Parses and carries the entries of a recognition result list.
 */
final class ResultSet implements Results {

    boolean pregenerated = false;

    ResultItem[] items = null;

    @Override
    public final int size() {
        return items.length;
    }

    @Override
    public final ResultItemView get(int idx) {
        // An out-of-range index gives null instead of an exception.
        return ((idx >= 0) && (idx < items.length)) ? items[idx] : null;
    }

    @Override
    public final boolean isPregenerated() {
        return pregenerated;
    }

    /**
     * Return a new instance of our parser, specific to this ResultSet.
     */
    final Parser createParser() {
        return new Parser() {

            @Override
            public final Object result() {
                return ResultSet.this;
            }

            @Override
            public final boolean parse(Object o) {
                ResultDictionary dict = (ResultDictionary) o;
                boolean ok = false;
                try {
                    // Only a status of exactly 1 sets pregenerated; any other value clears it.
                    if (dict.getInt("voc_pregeneration_status") == 1) {
                        pregenerated = true;
                    } else {
                        pregenerated = false;
                    }
                    ResultArray arr = dict.getArray("result_list");
                    // Without a result_list the earlier items are kept and parse returns false.
                    if (arr != null) {
                        int n = arr.size();
                        // The whole array is replaced, so entries from an earlier parse do not
                        // remain.
                        ResultSet.this.items = new ResultItem[n];
                        for (int i = 0; i < n; i++) {
                            items[i] = new ResultItem();
                            items[i].parse(arr.getDictionary(i));
                        }
                        ok = true;
                    }
                } catch (Throwable t) {
                    // Any failure, including a failed cast, is logged and reported as false.
                    SessionUtil.logError(this, "Error parsing result", t);
                }
                return ok;
            }

            @Override
            public final boolean isPartial() {
                return false;
            }

        };
    }
}
