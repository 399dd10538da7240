/*
 * Holds one Charset constant, resolved once from a decoded name when the interface loads.
 */
package com.qq.e.comm.plugin.charset;

import com.common.decrypt_string;

import java.nio.charset.Charset;

public interface DefaultCharset {

  Charset a = Charset.forName(decrypt_string.decrypt(new int[]{10480, 165, 164, 182, 221, 200}));
}
