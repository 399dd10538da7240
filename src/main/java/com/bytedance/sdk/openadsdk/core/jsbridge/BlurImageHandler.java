/*
 * Decodes an image from a URL sent by a bridge caller, shrinks it to a sixth of each side, and
 * passes it with the ad data to ScreenUtils.cacheImageColor. Failures are reported as code 1 with
 * a message through putCodeAndMessage, while a successful pass leaves the reply empty. The
 * optional type argument is mapped by parseImageType to the integer passed along with the bitmap.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.utils.BitmapUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class BlurImageHandler extends SyncHandler<JSONObject, JSONObject> {

  private AdData adInfo;

  public static void register(RequestManager requestManager, AdData adInfo) {
    BlurImageHandler handler = new BlurImageHandler(adInfo);
    requestManager.register(decrypt_string.decrypt(new int[]{14950, 20, 3, 22, 9, 20, 18, 54, 10, 7, 31, 7, 4, 10, 3,
            53, 5, 20, 3, 3, 8, 21, 14, 9, 18}), handler);
  }

  private BlurImageHandler(AdData adInfo) {
    this.adInfo = adInfo;
  }

  @Override
  public JSONObject handle(JSONObject args, RequestContext context) throws Exception {
    return handleImage(args);
  }

  private JSONObject handleImage(JSONObject args) {

    Logger.log(decrypt_string.decrypt(new int[]{19334, 212, 227, 246, 233, 244, 242, 214, 234, 231, 255, 231, 228, 234,
            227, 213, 229, 244, 227, 227, 232, 245, 238, 233, 242, 203, 227, 242, 238, 233, 226}),
            decrypt_string.decrypt(new int[]{13237, 199, 208, 197, 218, 199, 193, 229, 217, 212, 204, 212, 215, 217,
                    208, 230, 214, 199, 208, 208, 219, 198, 221, 218, 193, 149}));

    JSONObject jsonObject = new JSONObject();

    // Only a null args object gets code 1 here. Missing keys in a non-null args are not caught,
    // because optString returns an empty string for them.
    if (args == null) {
      putCodeAndMessage(jsonObject, 1, decrypt_string.decrypt(new int[]{33524, 132, 149, 134, 149, 153, 135, 212, 157,
              135, 212, 154, 129, 152, 152}));
      return jsonObject;
    }

    try {

      String url = args.optString(decrypt_string.decrypt(new int[]{55646, 55, 51, 63, 57, 59}));
      String type = args.optString(decrypt_string.decrypt(new int[]{22679, 227, 238, 231, 242}));


      // A null result is reported as code 1 with a message. An exception thrown here instead goes
      // to the catch below, which returns the reply with no code.
      Bitmap imgBitmap = BitmapUtils.decode(url);

      if (imgBitmap == null) {
        putCodeAndMessage(jsonObject, 1, decrypt_string.decrypt(new int[]{44850, 91, 95, 83, 85, 87, 112, 83, 65, 87,
                4, 6, 18, 70, 93, 18, 112, 91, 70, 95, 83, 66, 18, 87, 64, 64, 93, 64}));
        return jsonObject;
      }

      if (adInfo != null) {

        // Both sides are integer-divided by 6, so a 1080x1920 bitmap becomes 180x320, and any side
        // under 6 pixels becomes 0.
        int widthRatio = 6;
        int heightRatio = 6;

        // 先进行缩放
        imgBitmap = BitmapUtils.scale(imgBitmap, imgBitmap.getWidth() / widthRatio, imgBitmap.getHeight() / heightRatio);

        ScreenUtils.cacheImageColor(
                AppContext.getContext(),
                adInfo,
                DeviceStatusUtils.getAdTypeName(adInfo),
                decrypt_string.decrypt(new int[]{607, 47, 51, 62, 38, 62, 61, 51, 58, 0, 44, 55, 48, 40, 0, 44, 43,
                        62, 43, 42, 44}), imgBitmap,
                true,
                parseImageType(type)
        );

      } else {

        // Without ad data nothing is cached, and the caller gets code 1 even though the image
        // decoded.
        putCodeAndMessage(jsonObject, 1, decrypt_string.decrypt(new int[]{29901, 160, 172, 185, 168, 191, 164, 172,
                161, 128, 168, 185, 172, 237, 164, 190, 237, 163, 184, 161, 161}));

      }

    } catch (Throwable th) {
      // Any Throwable from decoding, scaling or caching returns whatever the reply holds so far,
      // normally an empty object.
      return jsonObject;
    }

    return jsonObject;

  }

  private void putCodeAndMessage(JSONObject jsonObject, int code, String message) {

    if (jsonObject == null) return;

    try {
      jsonObject.put(decrypt_string.decrypt(new int[]{22998, 181, 185, 178, 179}), code);
      jsonObject.put(decrypt_string.decrypt(new int[]{57816, 187, 183, 188, 189, 149, 171, 191}), message);
    } catch (Exception e) {
      Logger.log(decrypt_string.decrypt(new int[]{62423, 133, 178, 167, 184, 165, 163, 135, 187, 182, 174, 182, 181,
              187, 178, 132, 180, 165, 178, 178, 185, 164, 191, 184, 163, 154, 178, 163, 191, 184, 179}), message);
    }

  }

  private int parseImageType(String imageType) {
    // Null or empty types map to 0, as does any string matching neither constant below. The
    // comparisons are exact, so a difference in letter case also gives 0.
    if (TextUtils.isEmpty(imageType)) {
      return 0;
    }

    if (decrypt_string.decrypt(new int[]{1989, 179, 172, 161, 160, 170}).equals(imageType)) {
      return 2;
    }

    if (decrypt_string.decrypt(new int[]{35725, 238, 236, 227, 251, 236, 254}).equals(imageType)) {
      return 3;
    }

    return 0;
  }
}
