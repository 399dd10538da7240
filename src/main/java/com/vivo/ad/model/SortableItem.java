/*
 * Reads an index, a count and a label from JSON, and orders items by ascending count through
 * compareTo. Collections.sort on a list of them therefore puts the smallest count first. toString
 * prints all three fields for logging.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class SortableItem implements Comparable<SortableItem>, Serializable {
    private int index;
    private int count;
    private String label;


    public SortableItem(JSONObject jsonObject) {
        index = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                27470, 58, 55, 62, 43}), jsonObject);
        count = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{
                61708, 96, 105, 122, 105, 96}), jsonObject);
        label = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{
                24846, 123, 124, 98}), jsonObject);
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{
                20311, 22, 51, 26, 56, 57, 62, 35, 56, 37, 2, 37, 59, 44, 35, 46, 39, 50, 106}) + index +
                decrypt_string.decrypt(new int[]{
                30539, 103, 107, 39, 46, 61, 46, 39, 118, 108}) + count +
                '\'' + decrypt_string.decrypt(new int[]{
                12264, 196, 200, 157, 154, 132, 213, 207}) + label + '\'' +
                '}';
    }

    /**
     * Returns the difference of the counts. Counts 3 and 7 give -4, so the first item sorts ahead.
     * Equal counts give 0 whatever the index or label.
     */
    @Override
    public int compareTo(SortableItem another) {
        return getCount() - another.getCount();
    }
}
