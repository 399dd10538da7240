package com.qq.e.comm.plugin.edgeanalytics;

/** The edge analysis run by stage (1: the SDK's start): which analysis a stage runs is not in the tree (none). */
public class EdgeAnalyticsTrigger {
    public static void trigger(int stage) {
    }
}
