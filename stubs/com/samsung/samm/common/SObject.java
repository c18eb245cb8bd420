// Stand-in for the note-file library's drawing object; it carries named temporary int values.
package com.samsung.samm.common;

import java.util.HashMap;
import java.util.Map;

public class SObject {
    private final Map<String, Integer> tempData = new HashMap<String, Integer>();

    public void putTempData(String key, int value) {
        tempData.put(key, value);
    }

    public int getTempIntData(String key, int defaultValue) {
        Integer value = tempData.get(key);
        return value == null ? defaultValue : value;
    }
}
