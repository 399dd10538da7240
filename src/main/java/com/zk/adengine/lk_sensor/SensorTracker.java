package com.zk.adengine.lk_sensor;
public class SensorTracker { }
