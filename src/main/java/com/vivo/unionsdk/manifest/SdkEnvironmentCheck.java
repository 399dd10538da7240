/*
 * Holds two independent startup checks. runWorkerCheck logs a status and schedules a
 * PackageConfigChecker on a worker thread, but only when auto-login is enabled and
 * Helpers.isDynamicEnv() returns false. verifyInterfaces compares the canonical names of two
 * shared interfaces against fixed expected strings. It throws an unchecked exception when either
 * name differs.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkEnvironmentCheck {
   public static void runWorkerCheck(Context context) {
      // Both conditions must hold. Otherwise nothing is logged or scheduled.
      if (SdkManager.getInstance().isAutoLoginEnabled()) {
         if (!Helpers.isDynamicEnv()) {
            String message = decrypt_string.decrypt(new int[]{27911, 84, 98, 107, 97, 83, 98, 116, 115, 83, 102, 116, 108, 39, 116, 115, 102, 117, 115, 43, 39, 110, 116, 67, 126, 105, 102, 106, 110, 100, 58});
            // isDynamicEnv() is called a second time here, and its result is appended to the
            // logged message.
            LOG.i(decrypt_string.decrypt(new int[]{40447, 172, 154, 147, 153, 171, 154, 140, 139, 178, 158, 145, 158, 152, 154, 141}), message + Helpers.isDynamicEnv());
            // The check runs off the calling thread, so this method returns before it finishes;
            // the checker holds the context until then.
            ThreadUtils.runOnWorkerThread(new PackageConfigChecker(context));
         }
      }
   }

   // Fails when the shared interface classes do not carry their expected names.
   public static void verifyInterfaces() {
      String clientName = ISdkClient.class.getCanonicalName();
      // getCanonicalName reports the class's actual package and name, so this comparison fails if
      // either interface is renamed or moved at build time.
      boolean clientMatches = TextUtils.equals(decrypt_string.decrypt(new int[]{41121, 194, 206, 204, 143, 215, 200, 215, 206, 143, 212, 207, 200, 206, 207, 210, 197, 202, 143, 206, 209, 196, 207, 143, 210, 201, 192, 211, 196, 197, 143, 232, 242, 197, 202, 226, 205, 200, 196, 207, 213}), clientName);
      String policyName = IClientPolicy.class.getCanonicalName();
      boolean policyMatches = TextUtils.equals(decrypt_string.decrypt(new int[]{38845, 222, 210, 208, 147, 203, 212, 203, 210, 147, 200, 211, 212, 210, 211, 206, 217, 214, 147, 210, 205, 216, 211, 147, 206, 213, 220, 207, 216, 217, 147, 244, 254, 209, 212, 216, 211, 201, 237, 210, 209, 212, 222, 196}), policyName);
      // Both names are computed before deciding, and one mismatch is enough to throw. The
      // exception is unchecked and propagates to whoever called verifyInterfaces.
      if (!clientMatches || !policyMatches) {
         throw new RuntimeException(decrypt_string.decrypt(new int[]{46896, 115, 92, 81, 67, 67, 16, 70, 85, 66, 89,
                 86, 73, 16, 85, 66, 66, 95, 66, 28, 16, 64, 92, 85, 81, 67, 85, 16, 81, 64, 64, 85, 94, 84, 16, 68,
                 88, 85, 16, 86, 95, 92, 92, 95, 71, 89, 94, 87, 16, 83, 95, 94, 86, 89, 87, 69, 66, 81, 68, 89, 95,
                 94, 16, 24, 96, 66, 95, 119, 69, 81, 66, 84, 25, 30, 16, 58, 57, 29, 91, 85, 85, 64, 16, 83, 92, 81,
                 67, 67, 16, 83, 95, 93, 30, 70, 89, 70, 95, 30, 69, 94, 89, 95, 94, 67, 84, 91, 30, 26, 26, 16, 75,
                 16, 26, 11, 16, 77, 58, 57, 29, 84, 95, 94, 68, 71, 81, 66, 94, 16, 83, 95, 93, 30, 70, 89, 70, 95,
                 30, 69, 94, 89, 95, 94, 67, 84, 91, 30, 26, 26, 58}));
      }
   }
}
