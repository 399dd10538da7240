/*
 * Reports ad load failures to the listener of each ad format, and fills an AdError's code, message
 * and sub-detail fields from a numeric error code. Each notify method does nothing when the
 * listener or the error is null. The banner, reward video and interstitial variants call
 * onAdFailed on the caller's thread. The float icon, native express and exit float variants wrap
 * the call in a SafeRunnable and pass it to HandlerHolder's post. setAdErrorDetails does not
 * depend on the notifiers and only changes the AdError it is given.
 */
package com.vivo.mobilead.unified.base.dispatch;

import com.common.decrypt_string;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.error.ErrorTexts;
import com.vivo.mobilead.unified.exitFloat.ExitFloatAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.HandlerHolder;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class AdErrorNotifier {

    /**
     * Calls the listener directly, so onAdFailed runs on whichever thread invoked this method; a
     * null listener or error turns the call into a silent no-op rather than an exception.
     */
    public static void notifyBannerAdFailed(final UnifiedVivoBannerAdListener listener, final VivoAdError adError) {
        if (listener == null || adError == null) {
            return;
        }
        listener.onAdFailed(adError);
    }

    /**
     * Same direct delivery as the banner variant; nothing goes through HandlerHolder.
     */
    public static void notifyRewardVideoAdFailed(final UnifiedVivoRewardVideoAdListener listener, final VivoAdError adError) {
        if (listener == null || adError == null) {
            return;
        }
        listener.onAdFailed(adError);
    }

    public static void notifyInterstitialAdFailed(final UnifiedVivoInterstitialAdListener listener, final VivoAdError error) {
        if (listener == null || error == null) {
            return;
        }
        listener.onAdFailed(error);
    }

    /**
     * Unlike the first three notifiers, the callback is not made inline: the final listener and
     * error are captured by the anonymous SafeRunnable and handed to the shared HandlerHolder's
     * post.
     */
    public static void notifyFloatIconAdFailed(final UnifiedVivoFloatIconAdListener listener, final VivoAdError adError) {
        if (listener == null || adError == null) {
            return;
        }

        HandlerHolder.getInstance().post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                listener.onAdFailed(adError);
            }
        });
    }

    /**
     * Goes through HandlerHolder like the float icon variant; the null check happens before
     * posting, so a null listener or error never reaches post.
     */
    public static void notifyNativeExpressAdFailed(final UnifiedVivoNativeExpressAdListener listener, final VivoAdError adError) {
        if (listener == null || adError == null) {
            return;
        }

        HandlerHolder.getInstance().post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                listener.onAdFailed(adError);
            }
        });
    }

    /**
     * Same posted delivery as the float icon and native express variants.
     */
    public static void notifyExitFloatAdFailed(final ExitFloatAdListener listener, final VivoAdError adError) {
        if (listener == null || adError == null) {
            return;
        }

        HandlerHolder.getInstance().post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                listener.onAdFailed(adError);
            }
        });
    }

    /**
     * Fills the AdError in place, and a null AdError is ignored. The top-level error code and
     * message change only for inputs 2 through 5, while the sub code and, for the listed cases,
     * the sub message are set for other inputs too. Codes missing from the switch keep the raw
     * value as sub code and leave the sub message as it was.
     */
    public static void setAdErrorDetails(AdError adError, int errorCode) {
        if (adError == null) {
            return;
        }
        // The range check uses the raw input, so the 4012..4015 aliases fail it. For 4013 only the
        // sub code (folded to 3) and the sub message change. Input 3 also sets the error code from
        // ErrorTexts.prefixCode(3) and the message from ErrorTexts.getText(3).
        if (errorCode >= 2 && errorCode <= 5) {
            adError.setErrorCode(ErrorTexts.prefixCode(errorCode));
            adError.setErrorMsg(ErrorTexts.getText(errorCode));
        }
        // Runs before the switch so that every input, including ones the switch does not list, is
        // recorded as the sub code; the 4012..4015 branches overwrite it afterwards.
        adError.setSubCode(errorCode);
        switch (errorCode) {
            case 1:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {2444, 88051, 89542, 91341, 83565, 92643, 95926, 86205}));
                break;
            // 4012..4015 are mapped back onto sub codes 2..5
            case 2:
            case 4012:
                // Needed for the 4012 path, where the earlier setSubCode stored 4012; for input 2
                // it rewrites the same value.
                adError.setSubCode(2);
                adError.setSubMsg(decrypt_string.decrypt(new int[] {34538, 153, 159, 136, 169, 133, 142, 143, 199, 216, 199, 120981, 119456, 117159, 116967, 122290, 119234}));
                break;
            case 3:
            case 4013:
                adError.setSubCode(3);
                adError.setSubMsg(decrypt_string.decrypt(new int[] {51256, 75, 77, 90, 123, 87, 92, 93, 21, 11, 21, 104007, 105586, 100213, 82067, 104835, 112363}));
                break;
            case 4:
            case 4014:
                adError.setSubCode(4);
                adError.setSubMsg(decrypt_string.decrypt(new int[] {23955, 224, 230, 241, 208, 252, 247, 246, 190, 167, 190, 78130, 80538, 67178, 66311, 76567, 66540, 68057}));
                break;
            case 5:
            case 4015:
                adError.setSubCode(5);
                adError.setSubMsg(decrypt_string.decrypt(new int[] {62069, 6, 0, 23, 54, 26, 17, 16, 88, 64, 88, 109943, 109645}));
                break;
            case 6:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {54765, 87479, 98789, 175, 132, 137, 137, 132, 131, 138, 192, 129, 130, 140, 137, 189, 140, 159, 140, 128, 105440, 110283, 98789, 101905, 87065, 105323, 110605, 110749, 112259}));
                break;
            case 7:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {36011, 68849, 120995, 233, 194, 207, 207, 194, 197, 204, 134, 216, 196, 222, 217, 200, 206, 255, 210, 219, 206, 115366, 128909, 120995, 120663, 68959, 115245, 125259, 125403, 126917}));
                break;
            case 8:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {38978, 70581, 128000, 116285, 117768, 123961, 118729, 120396, 71574, 118428, 116285, 117768, 123961, 118729, 120399, 117627, 67855, 115646, 72118, 120516, 130466, 130354, 129836}));
                break;
            case 9:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {14037, 92225, 82941, 96478, 113064, 84654, 90462, 87235, 86191, 112168, 157, 224, 84654, 90462, 84463, 92868, 92225, 82941, 96564, 87738, 93481, 112417, 96339, 86837, 86949, 87483}));
                break;
            case 10:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {34497, 73285, 129127, 129722, 119114, 121022, 119435, 129531, 121552, 120917, 127977, 117024, 124590, 124119, 67268, 165, 164, 164, 177, 173, 168, 175, 170, 117024, 124590, 122173, 67381, 116807, 123681, 123825, 124335}));
                break;
            case 11:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {43820, 119933, 130156, 120663, 130215, 128339, 130918, 119830, 128829, 72, 73, 73, 92, 64, 69, 66, 71, 124109, 117571, 127184, 76504, 124330, 118476, 118364, 116802}));
                break;
            case 12:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {58779, 113264, 102532, 99738, 104928, 111120, 113636, 111057, 105121, 113034, 99317, 95617, 113423, 102579, 103199, 255, 254, 254, 235, 247, 242, 245, 240, 109178, 110871, 233, 235, 240, 113423, 102579, 103199, 255, 254, 254, 235, 247, 242, 245, 240, 109178, 99828, 114279, 91247, 109341, 98427, 98539, 100085}));
                break;
            case 13:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {61385, 98313, 114040, 91663, 96088, 228, 102758, 106843, 114017, 111030, 113539, 102643, 111576, 106843, 114017, 111511, 102382, 101855, 106843, 114017, 102552, 112777, 111669, 93757, 106831, 100905, 101049, 101543}));
                break;
            case 14:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {36799, 123007, 122126, 67193, 71470, 146, 123007, 122126, 67193, 71470, 127109, 119726, 130518, 125478, 126377, 67193, 71470, 114782, 126928, 119875, 69195, 115001, 125535, 125647, 126161}));
                break;
            case 15:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {22261, 80181, 66628, 122675, 118372, 216, 80181, 66628, 122675, 118372, 222, 71783, 66653, 76239, 68324, 122675, 118372, 71956, 79514, 79075, 71783, 66653, 71956, 79514, 68873, 120577, 71795, 78613, 78725, 79259}));
                break;
            case 16:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {42587, 129060, 127505, 121723, 114955, 125025, 121889, 130471, 75695, 125149, 115643, 115499, 116021}));
                break;
            case 17:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {28600, 68714, 78839, 70595, 79923, 78279, 80882, 78279, 80882, 70296, 67816, 74114, 71106, 78916, 126540, 74046, 68184, 68296, 68822}));
                break;
            case 18:
                adError.setSubMsg(decrypt_string.decrypt(new int[] {29019, 77604, 75025, 124740, 74572, 70699, 70197, 130716, 73663, 75093, 76455, 127151, 81885, 70843, 70699, 70197}));
                break;
            // Zero, negative values, and anything above 18 other than 4012..4015 land here with no
            // sub message set.
            default:
                break;
        }
    }
}
