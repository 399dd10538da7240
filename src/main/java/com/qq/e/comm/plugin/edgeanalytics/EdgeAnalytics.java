package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * The edge analyses run by stage (1: the SDK's start, 4: an ad's report request ended): which
 * analysis a stage runs is not in the tree, so none runs.
 */
public class EdgeAnalytics {
    public static void trigger(int stage) {
    }

    public static void report(int stage, AdData adData) {
    }
}
