/*
 * Singleton helper that extends dr and implements f_2, offering a debug dump of fetch results, a
 * fixed JSON payload, a run-once background start, and string key/value access. The instance is
 * created lazily with double-checked locking. it() schedules x() on a task, and x() passes the
 * application context to u at most once per instance, guarded by u_4. Reads and writes match one
 * key case-insensitively and send it to it.u(). Every other key goes to the store returned by f.u
 * for the name from u().
 */
package com.bytedance.sdk.openadsdk.core.ag.it;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.ln.z.f.f;
import com.bytedance.sdk.component.utils.xz;
import com.bytedance.sdk.openadsdk.core.ag.dr;
import com.bytedance.sdk.openadsdk.core.ag.f_2;
import com.bytedance.sdk.openadsdk.core.ag.lb;
import com.bytedance.sdk.openadsdk.core.ag.oe;
import com.bytedance.sdk.openadsdk.core.ag_2;
import com.bytedance.sdk.openadsdk.core.d_2;
import com.bytedance.sdk.openadsdk.core.settings.it;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class u extends dr implements f_2 {

    /**
     * Volatile so a thread that skips the lock in z() never sees a partly built instance.
     */
    private static volatile u f_3;

    private static long z = 0;

    private u() {
    }

    /**
     * Checks once without the lock, then again inside it, so two racing callers still end up with
     * one instance.
     */
    public static u z() {
        if (f_3 == null) {
            synchronized (u.class) {
                if (f_3 == null) {
                    f_3 = new u();
                }
            }
        }
        return f_3;
    }

    /**
     * Flipped once from false to true by x(), so later calls skip the start.
     */
    private AtomicBoolean u_4 = new AtomicBoolean(false);

    /**
     * Writes diagnostics only when d_2.it().sc() is true; otherwise it does nothing.
     */
    @Override
    public void u(int what, lb fetchData) {
        final String separator;
        final String tag;
        separator = decrypt_string.decrypt(new int[]{37738, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87, 87});
        tag = decrypt_string.decrypt(new int[]{27684, 72, 85, 73, 80});
        if (d_2.it()
                .sc()) {
            try {
                xz.ln(tag, decrypt_string.decrypt(new int[]{35281, 190, 191, 129, 163, 180, 181, 184, 178, 165, 131,
                        180, 162, 164, 189, 165, 241, 235, 241, 165, 168, 161, 180, 235, 241}) + what);
                xz.ln(tag, decrypt_string.decrypt(new int[]{40218, 117, 116, 74, 104, 127, 126, 115, 121, 110, 72, 127,
                        105, 111, 118, 110, 58, 32, 58, 104, 127, 105, 111, 118, 110, 87, 117, 126, 127, 118, 58, 58,
                        115, 105, 73, 111, 121, 121, 127, 105, 105, 32, 58}) + fetchData.z().isSuccess());
                // The same separator line is written before and after the field dump to bracket
                // it.
                xz.ln(tag, separator);
                // dump every declared field of the result via reflection
                for (Field f : fetchData.z()
                        .getClass()
                        .getDeclaredFields()) {
                    // Needed because private fields would otherwise make f.get throw
                    // IllegalAccessException, ending the dump through the catch below.
                    f.setAccessible(true);
                    xz.f(tag, f + decrypt_string.decrypt(new int[]{54342, 124}) + f.get(fetchData.z()));
                }
                xz.ln(tag, separator);
            } catch (Exception e) {
                // debug output only; failures are ignored
            }
        }
    }

    @Override
    public JSONObject f(Context context) {
        // Created before the try, so a failing put still returns whatever entries were already
        // added instead of null.
        JSONObject sc = new JSONObject();
        final String firstValue;
        final String firstKey;
        try {
            firstKey = decrypt_string.decrypt(new int[]{57224, 234, 253, 251, 225, 230, 237, 251, 251, 215, 230, 233,
                    229, 237});
            firstValue = decrypt_string.decrypt(new int[]{7416, 155, 151, 149, 149, 151, 150});
            sc.put(firstKey, firstValue);
            String secondKey = decrypt_string.decrypt(new int[]{1125, 7, 16, 22, 12, 11, 0, 22, 22, 58, 17, 28, 21,
                    0});
            // The second entry is stored as the integer 2, not a string.
            sc.put(secondKey, 2);
            JSONObject configJson = new JSONObject();
            String thirdKey = decrypt_string.decrypt(new int[]{37102, 137, 139, 128, 139, 156, 143, 130, 177, 158,
                    143, 156, 143, 131, 157});
            // The third entry is a new, empty nested object.
            sc.put(thirdKey, configJson);
        } catch (Exception e) {
            String exc = decrypt_string.decrypt(new int[]{38253, 8, 21, 14, 8, 29, 25, 4, 2, 3, 87}) + e.getMessage();
            String errorTag = decrypt_string.decrypt(new int[]{64716, 160, 189, 161, 184});
            xz.f(errorTag, exc);
        }
        return sc;
    }

    @Override
    public boolean f() {
        return oe.z();
    }

    /**
     * Returns right after handing the work to a named task, without waiting for x() to finish.
     */
    public void it() {
        String logTag = decrypt_string.decrypt(new int[]{29996, 64, 93, 65, 88});
        xz.f(logTag, decrypt_string.decrypt(new int[]{42297, 106, 73, 85, 88, 74, 81, 117, 86, 88, 93, 106, 77, 75,
                88, 77, 92, 94, 64, 25, 92, 65, 92, 90, 76, 77, 92, 23, 23}));
        final String taskName = decrypt_string.decrypt(new int[]{28878, 190, 167, 186, 183, 145, 189, 190, 162, 161,
                190, 186});
        com.bytedance.sdk.component.dr.lb.f(new com.bytedance.sdk.component.dr.oe(taskName) {
            @Override
            public void run() {
                // Qualified with u.this because the call runs inside the anonymous task class.
                u.this.x();
            }
        });
    }

    /**
     * 只执行一次
     */
    private void x() {
        try {
            AtomicBoolean started = this.u_4;
            // getAndSet is atomic, so if several tasks race only the first reads false and runs
            // the start; the rest see true and skip it.
            if (started != null && !started.getAndSet(true)) {
                u(ag_2.getContext());
            }
        } catch (Throwable e) {
            // Anything thrown by the start, errors included, is logged with its message rather
            // than passed to the task runner.
            String errorPrefix = decrypt_string.decrypt(new int[]{475, 169, 191, 175, 132, 190, 163, 184, 190, 171,
                    175, 178, 180, 181, 225});
            String exc = errorPrefix + e.getMessage();
            String errorTag = decrypt_string.decrypt(new int[]{9781, 89, 68, 88, 65});
            xz.f(errorTag, exc);
        }
    }

    /**
     * Static entry point that goes through the singleton, so callers need no instance.
     */
    public static void ci() {
        u.z().it();
    }

    @Override
    public String u(String key) {
        // Returned for an empty or null key, and passed to the store as the fallback when the key
        // is absent.
        String nval = decrypt_string.decrypt(new int[]{37728});
        if (TextUtils.isEmpty(key)) {
            return nval;
        }
        String specialKey = decrypt_string.decrypt(new int[]{5318, 181, 182, 170, 153, 170, 169, 167, 162, 153, 181,
                178, 180, 167, 178, 163, 161, 191});
        // Matched ignoring case, so any capitalisation of this key reads from it.u().r() instead
        // of the store.
        if (specialKey.equalsIgnoreCase(key)) {
            return it.u()
                    .r();
        }
        return f.u(u(), ag_2.getContext())
                .f(key, nval);
    }

    @Override
    public void u(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String specialKey = decrypt_string.decrypt(new int[]{45996, 223, 220, 192, 243, 192, 195, 205, 200, 243, 223,
                216, 222, 205, 216, 201, 203, 213});
        // The special key goes to it.u().kd and never reaches the store, which mirrors the read
        // path.
        if (specialKey.equalsIgnoreCase(key)) {
            it.u()
                    .kd(value);
            return;
        }
        f.u(u(), ag_2.getContext())
                .u(key, value);
    }

    // true if less than two minutes have passed since z
    public static boolean ln() {
        long nt = System.currentTimeMillis();
        long dur = nt - z;
        // True only when the elapsed time is above 0 and at most 120000 ms. For example, 119999
        // gives true, 120001 gives false, and 0 or a negative value gives false.
        return dur <= 2 * 60 * 1000 && dur > 0;
    }

    @Override
    public String u() {
        // Both store calls use this fixed name, so reads and writes reach the same store.
        return decrypt_string.decrypt(new int[]{8439, 132, 135, 155, 150, 132, 159});
    }
}
