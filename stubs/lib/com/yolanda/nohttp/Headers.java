// Stand-in for NoHttp's Headers (com.yolanda.nohttp): the response headers, keys without case.
package com.yolanda.nohttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {
    private final Map<String, List<String>> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    Headers(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() != null) // the status line has no key
                mHeaders.put(field.getKey(), new ArrayList<>(field.getValue()));
        }
    }

    public String getValue(String key, int index) {
        List<String> values = mHeaders.get(key);
        return values == null || index < 0 || index >= values.size() ? null : values.get(index);
    }

    public String getContentType() {
        return getValue("Content-Type", 0);
    }
}
