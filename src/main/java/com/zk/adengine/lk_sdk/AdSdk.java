package com.zk.adengine.lk_sdk;
public class AdSdk { public AdSdk(android.content.Context c, com.zk.adengine.lk_interfaces.AdEngineCallback cb){} }
