package com.zk.adengine.log;
public class AdLogger { }
