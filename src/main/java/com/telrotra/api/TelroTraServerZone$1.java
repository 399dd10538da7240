/*
 * Maps both server zones to the same decrypted URL, which is put into the map in the constructor.
 */
package com.telrotra.api;

import com.common.decrypt_string;

import java.util.HashMap;

class TelroTraServerZone$1 extends HashMap<TelroTraServerZone, String> {
  TelroTraServerZone$1() {
    String url = decrypt_string.decrypt(new int[] { 57577 });
    this.put(TelroTraServerZone.US, url);
    this.put(TelroTraServerZone.EU, url);
  }
}
