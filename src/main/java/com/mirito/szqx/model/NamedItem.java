/*
 * Item holding an ID and a name read from JSON, plus an extra string that only setExtra fills.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NamedItem implements Serializable {

    private final String tag = this.getClass().getSimpleName();

    private String id;

    private String name;

    private String extra;

    // 各种JSON名称
    private final String idKey = "id";
    private final String nameKey = "name";

    public NamedItem() {

    }

    public static NamedItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        NamedItem item = new NamedItem();
        // Reads the keys "id" and "name" directly. optString gives an empty string for a missing
        // key, and extra stays null.
        item.setId(json.optString("id"));
        item.setName(json.optString("name"));
        return item;
    }

    public static List fromJsonArray(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;
        int size = jsonArray.length();
        List list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            // Entries that are not JSON objects come back null and are left out, so the list may
            // be shorter than the array. A null array gives null.
            NamedItem item = fromJson(jsonArray.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * extra is set only through this method; fromJson never fills it.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
