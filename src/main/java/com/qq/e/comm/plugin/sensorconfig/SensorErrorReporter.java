/*
 * Reports sensor listener errors to statistics, tagged with the caller's code, a class of
 * exception, the exception message and the current number of active listeners.
 */
package com.qq.e.comm.plugin.sensorconfig;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;

public class SensorErrorReporter {
   public static int activeCount;

   public SensorErrorReporter() {
   }

   /**
    * The exception class maps to 2 for NullPointerException, 3 for IllegalStateException and 1
    * otherwise. throwable must not be null, since its message is read.
    */
   public static void reportError(int code, Throwable throwable) {
      int errorType;
      if (throwable instanceof NullPointerException) {
         errorType = 2;
      } else if (throwable instanceof IllegalStateException) {
         errorType = 3;
      } else {
         errorType = 1;
      }

      ReportParams params = new ReportParams();
      String message = throwable.getMessage();
      params.put(decrypt_string.decrypt(new int[]{23283, 156, 135}), message);
      int count = activeCount;
      params.put(decrypt_string.decrypt(new int[]{42548, 71, 107, 87, 90, 64}), count);
      StatReporter.report(9130034, null, code, errorType, params);
   }
}
