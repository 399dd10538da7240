/*
 * Measures download speed from HTTP GET responses and keeps the latest value in two static fields.
 * SpeedInterceptor times each GET through the rest of the interceptor chain, computes KB/s from
 * the body's declared length, and stores the formatted value together with a wall-clock timestamp.
 * getSpeed returns that stored value while it is fresh, and a fixed fallback string otherwise.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.os.SystemClock;

import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.ClientResponse;
import com.bytedance.sdk.component.http.client.ResponseBody;
import com.bytedance.sdk.component.http.client.Interceptor;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.IOException;

public class DownloadSpeedTracker {
    /**
     * Wall-clock time of the last stored measurement; it starts at 0, so getSpeed returns the
     * fallback until a first measurement exists.
     */
    private static volatile long lastUpdateTime = 0;
    private static volatile String speed = "0";

    // The measured speed is only returned for two hours after the last measurement
    public static String getSpeed(){
        // Both values use System.currentTimeMillis, so the age is in milliseconds; 7,200,000 ms is
        // 2 hours.
        long time=System.currentTimeMillis()-lastUpdateTime;
        if(time< 7200000){
            return speed;
        }
        return decrypt_string.decrypt(new int[]{19967, 207});
    }

    public static class SpeedInterceptor implements Interceptor {
        @Override
        public ClientResponse intercept(Interceptor.Chain chain) throws IOException {
            // elapsedRealtime gives the duration, since it is not affected by changes to the wall
            // clock.
            long start = SystemClock.elapsedRealtime();
            ClientRequest request = chain.request();
            ClientResponse response = chain.proceed(request);
            // Other methods pass through untimed, so uploads never change the stored speed.
            if ("GET".equalsIgnoreCase(request.method())) {
                ResponseBody body = response.body();
                if (body == null) {
                    return response;
                }
                // A length of -1 (unknown) or anything up to 10,240 bytes fails the check below
                // and leaves the speed unchanged.
                long bytes = body.contentLength();

                long timeMillis = SystemClock.elapsedRealtime() - start;
                // Only bodies larger than 10 KB are measured; speed is in KB/s
                if (timeMillis > 0 && bytes > 10 * 1024) {
                    // Example: 204,800 bytes in 400 ms gives 200 KB / 400 ms × 1000 = 500 KB/s. A
                    // duration of 0 is excluded above, which avoids dividing by zero.
                    speed = String.format(decrypt_string.decrypt(new int[]{51802, 127, 116, 104, 60}),
                            ((bytes / 1024.0) / timeMillis * 1000));
                    lastUpdateTime=System.currentTimeMillis();

                    String msg= decrypt_string.decrypt(new int[]{25580, 153, 156, 136, 141, 152, 137, 204, 152, 131,
                            214})+speed;
                    Logger.info(decrypt_string.decrypt(new int[]{53252, 119, 116, 97, 97, 96}),msg);
                }

            }
            return response;
        }
    }
}
