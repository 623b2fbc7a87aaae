/*
 * Record of string fields read from a JSON object. getName, getType and getWindSpeed expose
 * createDate, typer and value under other names, and createDateSort has a setter but no getter
 * here.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据记录信息
 * 
 *
 */
public class DataRecord implements Serializable {

    private String createDate;
    private String createDateSort;
    private String typer;
    private String value;
    private String value2;
    
    public static DataRecord fromJson(JSONObject json) {
        if(json == null) {
            return null;
        }
        
        DataRecord info = new DataRecord();
        // Keys are case-sensitive as written, and optString turns a missing key into an empty
        // string.
        info.setCreateDate(json.optString("CREATE_DATE"));
        info.setCreateDateSort(json.optString("CREATE_DATE_Sort"));
        info.setTyper(json.optString("Typer"));
        info.setValue(json.optString("VALUE"));
        info.setValue2(json.optString("VALUE2"));
        return info;
    }
    
    public static List fromJsonArray(JSONArray jsonArray) {
        if(jsonArray == null)
            return null;
        int size = jsonArray.length();
        List list = new ArrayList(size);
        for(int i=0; i<size; i++){
            // A non-object entry makes optJSONObject return null, so fromJson returns null and the
            // entry is skipped. A null array gives null.
            DataRecord info = fromJson(jsonArray.optJSONObject(i));
            if(info != null) {
                list.add(info);
            }
        }
        return list;
    }
    
    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    public String getTyper() {
        return typer;
    }
    public void setCreateDateSort(String createDateSort) {
        this.createDateSort = createDateSort;
    }
    public String getValue() {
        return value;
    }
    public void setTyper(String typer) {
        this.typer = typer;
    }
    public String getValue2() {
        return value2;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    /**
     * Returns createDate, the same value as getCreateDate.
     */
    public String getName() {
        return createDate;
    }

    /**
     * Returns typer, like getTyper.
     */
    public String getType() {
        return typer;
    }

    /**
     * Returns value, the same field that getValue reads.
     */
    public String getWindSpeed() {
        return value;
    }

}
