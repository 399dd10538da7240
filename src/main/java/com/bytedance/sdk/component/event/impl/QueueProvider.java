package com.bytedance.sdk.component.event.impl;

import android.net.Uri;

/**
 * The in-process provider of a type 1 event queue: it reads the command from the URI.
 */
public interface QueueProvider {
  String getType(Uri uri);
}
