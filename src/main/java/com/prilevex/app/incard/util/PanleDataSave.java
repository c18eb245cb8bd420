/*
 * Keeps SaveItem objects by name in a map. Adding under an existing name replaces the earlier
 * item, and an unknown name returns null. remove_obj walks each item's vector before emptying the
 * map.
 */
package com.prilevex.app.incard.util;

import com.prilevex.app.incard.view.SaveItem;

import java.util.HashMap;
import java.util.Iterator;

public class PanleDataSave {

    HashMap<String, SaveItem> hashMap = new HashMap<>();

    public void add_item(String name, SaveItem item) {
        hashMap.put(name, item);
    }

    public SaveItem get_item(String name) {
        return hashMap.get(name);
    }

    public void remove_obj() {

        Iterator<SaveItem> it;

        it = hashMap.values().iterator();

        while (it.hasNext()) {

            for (Object val : it.next().getVector()) {
            }

        }

        hashMap.clear();

    }

}
