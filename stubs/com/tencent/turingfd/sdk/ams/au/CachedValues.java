package com.tencent.turingfd.sdk.ams.au;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): the string values the SDK keeps in its cache file: a count, then key/value pairs.
 */
public class CachedValues {
    public Map<String, String> values = new HashMap<>();

    public void serialize(Draco writer) {
        writer.writeInt(values.size());
        for (Map.Entry<String, String> e : values.entrySet()) {
            writer.writeString(e.getKey());
            writer.writeString(e.getValue());
        }
    }

    public void deserialize(Dorado reader) throws IOException {
        Map<String, String> read = new HashMap<>();
        int n = reader.readInt();
        if (n < 0) {
            throw new IOException("negative count");
        }
        for (int i = 0; i < n; i++) {
            read.put(reader.readString(), reader.readString());
        }
        values = read;
    }
}
