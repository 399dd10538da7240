/*
 * Logs how long each image-loading step of one request takes, and the running total. Each instance
 * takes a tag from a class-wide counter and logs a header line with the request URL and size
 * limits before its first step. onStepStart keeps one start time and onStepEnd measures from it,
 * so steps must alternate start then end, one at a time. checkRenameUrl turns step names into the
 * labels used in both log lines and adds error detail for a failed request.
 */
package com.bytedance.sdk.openadsdk.network;

import com.bytedance.sdk.component.image.StepListener;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.LoadError;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

/**
 * Logs the time spent in each load step and the running total per instance.
 */
public class TimingListener implements StepListener {
    /**
     * Shared by all instances. Each constructor call raises it, so the first listener's tag ends
     * in 1, the second's in 2.
     */
    private static int instanceCount = 0;

    /**
     * Overwritten by every onStepStart; only the latest step's start is kept.
     */
    private long lastStart = 0;

    /**
     * Sum of all measured steps for this instance only; it is never reset.
     */
    private long totalElapsed;

    private String tag;

    /**
     * Set after the first onStepStart, so the URL and size line is logged once per instance.
     */
    private boolean headerLogged;

    public TimingListener() {
        instanceCount++;
        // A fixed prefix plus the current count gives a tag unique among listeners made in this
        // process.
        tag = decrypt_string.decrypt(new int[]{12853, 92, 88, 84, 82, 80, 106, 71, 80, 68, 64, 80, 70, 65, 106}) + instanceCount;
    }

    @Override
    @ATSMethod(1)
    public void onStepStart(String url, ImageRequest response) {
        if (!headerLogged) {
            Logger.debug(decrypt_string.decrypt(new int[]{26770, 219, 255, 243, 245, 247, 222, 253, 243, 246, 247, 224, 193, 230, 247, 226}), decrypt_string.decrypt(new int[]{56046, 157, 154, 143, 156, 154, 206}) + tag
                    + decrypt_string.decrypt(new int[]{64485, 197, 151, 128, 148, 144, 128, 150, 145, 223}) + response.getUrl()
                    + decrypt_string.decrypt(new int[]{20027, 23, 27, 76, 82, 95, 79, 83, 1}) + response.getMaxWidth()
                    + decrypt_string.decrypt(new int[]{48061, 145, 213, 216, 212, 218, 213, 201, 135}) + response.getMaxHeight());
            headerLogged = true;
        }

        // Taken after the header line is logged, so logging that line does not count toward the
        // first step's time.
        lastStart = System.currentTimeMillis();
        Logger.debug(decrypt_string.decrypt(new int[]{26770, 219, 255, 243, 245, 247, 222, 253, 243, 246, 247, 224, 193, 230, 247, 226}), tag + decrypt_string.decrypt(new int[]{45227, 139, 126891, 125280, 145}) + checkRenameUrl(url, response));
    }

    @Override
    @ATSMethod(value = 2)
    public void onStepEnd(String url, ImageRequest response) {
        // With a start at 1000 ms and an end at 1250 ms, elapsed is 250; a total of 100 becomes
        // 350.
        long elapsed = System.currentTimeMillis() - lastStart;
        totalElapsed += elapsed;
        // One line holds the tag, the step label, this step's time and the running total.
        String log = tag + decrypt_string.decrypt(new int[]{34550, 214, 129061, 123305, 204})
                + checkRenameUrl(url, response) + decrypt_string.decrypt(new int[]{8468, 56, 106755, 83170, 122382}) + elapsed
                + decrypt_string.decrypt(new int[]{31351, 87, 26, 4}) + decrypt_string.decrypt(new int[]{36797, 94385, 157, 126854, 66588, 94375}) + totalElapsed + decrypt_string.decrypt(new int[]{50986, 39, 32});
        Logger.debug(decrypt_string.decrypt(new int[]{63497, 64, 100, 104, 110, 108, 69, 102, 104, 109, 108, 123, 90, 125, 108, 121}), log);
    }

    // Maps a step name to its display label; unknown names are returned unchanged.
    private String checkRenameUrl(String url, ImageRequest response) {
        // A null name falls through and null is returned.
        if (url != null) {
            // Unlike the other branches, this one reassigns url and reaches the final return,
            // which has the same effect as returning at once.
            if (url.equals(decrypt_string.decrypt(new int[]{64814, 93, 91, 77, 77, 75, 93, 93}))) {
                url = decrypt_string.decrypt(new int[]{45807, 119039, 122992});
            } else if (url.equals(decrypt_string.decrypt(new int[]{24825, 139, 152, 142, 166, 154, 152, 154, 145, 156}))) {
                return decrypt_string.decrypt(new int[]{45334, 120563, 80628, 68, 87, 65, 123027, 125518, 118277, 125518});
            } else if (url.equals(decrypt_string.decrypt(new int[]{17389, 132, 128, 140, 138, 136, 178, 153, 148, 157, 136}))) {
                return decrypt_string.decrypt(new int[]{52374, 106162, 108859, 105064, 114385, 110829, 105245, 78732});
            } else if (url.equals(decrypt_string.decrypt(new int[]{39746, 38, 43, 49, 41, 29, 33, 35, 33, 42, 39}))) {
                return decrypt_string.decrypt(new int[]{25499, 66686, 125049, 67100, 77165, 72840, 80067});
            } else if (url.equals(decrypt_string.decrypt(new int[]{28047, 235, 234, 236, 224, 235, 234}))) {
                return decrypt_string.decrypt(new int[]{31447, 127796, 66262});
            } else if (url.equals(decrypt_string.decrypt(new int[]{15821, 171, 172, 164, 161, 168, 169}))) {
                // Error detail is built only for a request with a non-null error. In every
                // other case the fixed label below is returned.
                if (response instanceof ImageRequest) {
                    // instanceof is false only for a null request, so a null request also gets the
                    // fixed label.
                    LoadError volleyError = response.getError();
                    if (volleyError != null) {
                        Throwable t = volleyError.getCause();
                        StringBuilder message = new StringBuilder(decrypt_string.decrypt(new int[]{39206, 114711, 70659, 91708, 69, 73, 66, 67, 28}))
                                .append(volleyError.getCode()).append(decrypt_string.decrypt(new int[]{47388, 48, 60, 113, 111, 123, 38}))
                                .append(volleyError.getMessage()).append(decrypt_string.decrypt(new int[]{12167, 171, 167, 226, 255, 228, 226, 247, 243, 238, 232, 233, 189}))
                                .append(t != null ? t.getMessage() : decrypt_string.decrypt(new int[]{59625, 135, 156, 133, 133, 201, 228, 227}));
                        return message.toString();
                    }
                }
                return decrypt_string.decrypt(new int[]{41060, 129365, 77121});
            } else if (url.equals(decrypt_string.decrypt(new int[]{34819, 96, 107, 102, 96, 104, 92, 103, 118, 115, 111, 106, 96, 98, 119, 102}))) {
                return decrypt_string.decrypt(new int[]{16116, 87604, 88337, 110393, 92153, 111875, 86710});
            } else if (url.equals(decrypt_string.decrypt(new int[]{29864, 197, 205, 197, 199, 218, 209, 247, 203, 201, 203, 192, 205}))) {
                return decrypt_string.decrypt(new int[]{31058, 73399, 127664, 16, 59, 38, 63, 51, 34, 75991, 74250, 67137, 74250});
            } else if (url.equals(decrypt_string.decrypt(new int[]{51330, 236, 231, 246, 221, 240, 231, 243, 247, 231, 241, 246}))) {
                return decrypt_string.decrypt(new int[]{29222, 129489, 73316, 68983, 68858});
            } else if (url.equals(decrypt_string.decrypt(new int[]{60655, 136, 138, 129, 138, 157, 142, 155, 138, 176, 132, 138, 150}))) {
                // Adds the request's bitmap cache key to the label, so the log shows which cache
                // entry the step used.
                return decrypt_string.decrypt(new int[]{37186, 123997, 127826, 9, 7, 27, 120}) + response.getBitmapCacheKey();
            } else if (url.equals(decrypt_string.decrypt(new int[]{55258, 185, 187, 185, 178, 191, 133, 170, 181, 182, 179, 185, 163}))) {
                return decrypt_string.decrypt(new int[]{7651, 96774, 103937, 90864, 83643, 91829, 92294});
            }
        }
        // Names matching none of the branches are logged as passed in.
        return url;
    }
}
