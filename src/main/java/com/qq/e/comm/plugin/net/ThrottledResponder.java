/*
 * Changes how HttpResponder streams by overriding three ResumableReader hooks. checkRetry fails
 * with a CacheException once the shared CacheFile is marked invalid, and backoff waits one second
 * between tries. prepareStream flushes the output so written bytes reach the client at once.
 */
package com.qq.e.comm.plugin.net;

import com.common.decrypt_string;

import java.io.IOException;
import java.io.OutputStream;

class ThrottledResponder extends HttpResponder {

  ThrottledResponder(CacheFile src, String s) {
    super(src, s);
  }

  @Override
  protected void checkRetry() throws CacheException {
    // Checks the shared source on every retry; once it is invalid, the wait ends with a
    // CacheException instead of another retry.
    if (source.isInvalid()) {
      throw new CacheException(decrypt_string.decrypt(
          new int[]{56411, 63, 52, 44, 53, 55, 52, 58, 63, 123, 62, 41, 41, 52, 41, 123, 44, 51, 62,
              53, 123, 56, 51, 62, 56, 48, 31, 52, 44, 53, 55, 52, 58, 63, 30, 41, 41, 52, 41}), new Throwable(decrypt_string.decrypt(
          new int[]{29550, 38, 26, 26, 30, 60, 15, 0, 9, 11, 60, 11, 29, 27, 2, 26, 62, 28, 1, 22, 23,
              45, 15, 13, 6, 11})));
    }
  }

  @Override
  protected void prepareStream(OutputStream out) throws IOException {
    // Flushes the BufferedOutputStream that respond created, so bytes already written are sent
    // before any wait.
    out.flush();
  }

  @Override
  protected void backoff() throws CacheException {
    try {
      // A fixed 1000 ms pause; an interrupt during the sleep ends the wait as a CacheException
      // that wraps the InterruptedException.
      Thread.sleep(1000);
    } catch (InterruptedException e) {
      throw new CacheException(decrypt_string.decrypt(
          new int[]{30300, 25, 46, 46, 51, 46, 124, 43, 61, 53, 40, 53, 50, 59, 124, 63, 61, 63, 52,
              57}), e);
    }
  }
}
