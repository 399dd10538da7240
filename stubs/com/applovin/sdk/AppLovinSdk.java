package com.applovin.sdk;

/** Stand-in for the AppLovin SDK (an ad service, not rebuilt): its version. */
public class AppLovinSdk {
    public static final String VERSION = "12.1.0";
}
