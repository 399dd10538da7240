package com.zk.adengine.bitmap;
public class BitmapManager { }
