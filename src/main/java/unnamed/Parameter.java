/*
 * Immutable name and value pair sent with a request; because the value is any DataItem, an
 * integer, a text or a nested map can travel under one name.
 */
package unnamed;

import com.ixnotec.recognition.session.protocol.data.DataItem;

/**
 * A named value sent with a request.
 */
public final class Parameter {
    private final String name;
    private final DataItem value;

    public Parameter(String name, DataItem value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public DataItem getValue() {
        return value;
    }
}
