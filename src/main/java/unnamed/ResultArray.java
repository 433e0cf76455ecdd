/*
 * Ordered list of the ResultDictionary items in a response. add returns the array so calls can
 * chain. getDictionary accepts indexes 0 to size()-1 and throws IndexOutOfBoundsException outside
 * that range.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of dictionaries in a response.
 */
public final class ResultArray {
    private final List<ResultDictionary> items = new ArrayList<ResultDictionary>();

    public ResultArray add(ResultDictionary item) {
        items.add(item);
        return this;
    }

    public int size() {
        return items.size();
    }

    public ResultDictionary getDictionary(int i) {
        return items.get(i);
    }
}
