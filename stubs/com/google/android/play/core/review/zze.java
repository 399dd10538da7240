/* Stand-in for a Play Core review library class (Play Core is an AAR, not on the class path); written from the callers in this package. */
package com.google.android.play.core.review;

/** The review manager a connector is made for. */
public class zze {
}
