package com.applovin.mediation.unity;

/** Stand-in for the AppLovin MAX Unity plugin's utilities (an ad service, not rebuilt). */
public class Utils {
}
