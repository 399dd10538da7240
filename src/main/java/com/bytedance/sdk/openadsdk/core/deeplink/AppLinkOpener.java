/*
 * Opens an ad's link in another app through an implicit intent and reports whether the hand-off
 * worked. handle runs tryOpenAppLink, which needs a non-null ReportInfo, a value of exactly 3 from
 * ConfigSettings.getExpireTime and a non-empty URL from ReportInfo.getUrl. A failed start is
 * reported at once as a failure. A successful start arms a three-second timer that reports after
 * checking the app's foreground state. Reports carry the AdData and URL given through setAdInfo
 * and setUrl, so those setters should run before handle.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.interaction.click.handler.ClickHandler;
import com.common.decrypt_string;

import java.util.Map;

public class AppLinkOpener
        implements ClickHandler {
    private AdData adInfo;
    private Context context;
    private ReportInfo adFile;
    private String url;

    public AppLinkOpener(ReportInfo adFile, Context context) {
        this.adFile = adFile;
        this.context = context;
    }

    public void setAdInfo(AdData adInfo) {
        this.adInfo = adInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean handle(Map<String, Object> map) {
        return tryOpenAppLink();
    }


    private boolean tryOpenAppLink() {
        if (this.adFile == null) {
            return false;
        }

        String param = this.adFile.getUrl();
        int expireTime = ConfigSettings.getExpireTime(this.adInfo);
        if (expireTime != 3) {
            return false;
        }
        // An empty URL skips both the launch and the report, so the caller just gets false.
        boolean result = false;
        if (!TextUtils.isEmpty(param)) {
            result = openIntentUrl(param);
            if (result) {
                startCountdown();
            } else {
                reportResult(result);
            }
        }
        return result;
    }

    /**
     * 启动 countdown, 监听前后台
     **/
    private void startCountdown() {
        // With the interval equal to the total, onTick does nothing and onFinish runs once after
        // 3000 ms. Still being in the foreground then counts as failure, while being in the
        // background, or having no activity tracker, counts as success.
        CountDownTimer timer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (AdSdkManager.getInstance().getActivityTracker() != null && !AdSdkManager.getInstance().getActivityTracker().isInBackground()) {
                    reportResult(false);
                    return;
                }
                reportResult(true);
            }
        };
        timer.start();
    }

    public boolean openIntentUrl(String url) {
        if (this.context == null) {
            return false;
        }
        boolean result = false;
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable e) {
            return result;
        }

        // The action and the extra key are decoded at runtime. NEW_TASK lets a non-Activity
        // context start the intent, and any Throwable from startActivity, such as no matching
        // activity, leaves the result false.
        try {
            String name = decrypt_string.decrypt(new int[]{46519, 214, 217, 211, 197, 216, 222, 211, 153, 222, 217, 195, 210, 217, 195, 153, 214, 212, 195, 222, 216, 217, 153, 225, 254, 242, 224});
            Intent intent = new Intent(name);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String key = decrypt_string.decrypt(new int[]{3271, 168, 183, 162, 169, 152, 178, 181, 171});
            intent.putExtra(key, url);
            this.context.startActivity(intent);

            result = true;
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 上报 deeplink 唤起结果
     *
     * @param result true 唤起成功
     **/
    private void reportResult(boolean result) {
        // Picks one of two decoded event labels, so true and false are logged as different events
        // for the same ad and URL.
        String label = result ? decrypt_string.decrypt(new int[]{40420, 149, 145, 141, 135, 143, 133, 148, 148, 187, 151, 145, 135, 135, 129, 151, 151}) :
                decrypt_string.decrypt(new int[]{13964, 253, 249, 229, 239, 231, 237, 252, 252, 211, 234, 237, 229, 224});
        AdEventLogger.reportEvent(this.adInfo, this.url, label);
    }
}
