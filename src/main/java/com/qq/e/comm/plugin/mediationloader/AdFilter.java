package com.qq.e.comm.plugin.mediationloader;

import com.qq.e.comm.plugin.config.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a sequential load works on. Which configured items it leaves out is not given in the
 * tree, so only missing (null) entries are dropped; the order is kept.
 */
public class AdFilter {
    public static List<AdItem> filter(List<AdItem> items) {
        List<AdItem> result = new ArrayList<AdItem>();
        if (items != null) {
            for (AdItem item : items) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
