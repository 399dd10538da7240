package com.google.android.gms;

import com.common.decrypt_string;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.JavaUnity;
import com.valtevio.rhsdk.YDSDK;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    private static final String TAG = "AdManager";
    private static volatile AdManager instance;
    private boolean isReward = false;
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void showAdByScene(final String scene){
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YDUniAdSDK.getInstance().showAdByScene(YDUniAdSDK.getInstance().getContext(), scene, new IAdListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onClicked() {

                    }

                    @Override
                    public void onClosed() {
                        if (isReward) {
                            //通知游戏给奖励
                        	JavaUnity.RewardCallBackSeccess();
                        } else {
                            if (scene.equals(decrypt_string.decrypt(new int[] { 45928, 43, 36, 41, 33, 37, 55, 58, 45, 63, 41, 58, 44 }))) {
                            	String showTips = decrypt_string.decrypt(new int[] { 34175, 121897, 120782, 67272, 120489, 121934, 67674, 96883, 69256, 130930, 119153, 120050, 69290 });
                            	Docking.showToast(showTips);
                            	JavaUnity.RewardCallBackFail();
                            }
                        }

                        if (scene.equals(decrypt_string.decrypt(new int[] { 45928, 43, 36, 41, 33, 37, 55, 58, 45, 63, 41, 58, 44 }))) {
                            isReward = false;
                         }
                    }

                    @Override
                    public void onNativeAdLoaded(NativeAdData nativeAdData) {

                    }

                    @Override
                    public void onNativeReward(String type, int val) {

                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                        if (scene.equals(decrypt_string.decrypt(new int[] { 55577, 90, 85, 88, 80, 84, 70, 75, 92, 78, 88, 75, 93 }))) {
                            isReward = false;
                            String showTips = decrypt_string.decrypt(new int[] { 39446, 115520, 116903, 72097, 117184, 115495, 71475, 91418, 70113, 122907, 118296, 117659, 70083 });
                        	Docking.showToast(showTips);
                    		JavaUnity.RewardCallBackFail();
                        }
                    }

                    @Override
                    public void onSkip() {

                    }

                    @Override
                    public void onAdStyleReward() {
                        isReward = true;
                    }

                    @Override
                    public void onLoaded(LoadAdData loadAdData) {

                    }

                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onReward(String type, int val) {
                        isReward = true;
                    }
                });
            }
        });
    }


    /**
     * 延迟展示广告
     * @param scene 广告位
     * @param delayTimeMillis 延迟展示，单位毫秒
     */
    public void delayShowAdByScene(String scene, long delayTimeMillis ) {
        YDUniAdSDK.getInstance().delayShowAdByScene(YDUniAdSDK.getInstance().getContext(), scene, delayTimeMillis, new IAdListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onClosed() {


            }

            @Override
            public void onNativeAdLoaded(NativeAdData nativeAdData) {

            }

            @Override
            public void onNativeReward(String type, int val) {

            }

            @Override
            public void onFailed(int statusCode, String message) {

            }

            @Override
            public void onSkip() {

            }

            @Override
            public void onAdStyleReward() {

            }

            @Override
            public void onLoaded(LoadAdData loadAdData) {

            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onReward(String type, int val) {

            }
        });
    }

    /**
     * 组装登录上报参数（当前未发送）
     * @param userId 当前用户ID
     * @param channelId 渠道ID
     * @param channelUserId 渠道用户ID
     */
    public void doLoginReport(String userId, int channelId, String channelUserId) {
        Map<String, Object> obj = new HashMap<>();
        obj.put(decrypt_string.decrypt(new int[] { 17913, 156, 143, 156, 151, 141, 183, 152, 148, 156 }), userId);
        obj.put(decrypt_string.decrypt(new int[] { 8865, 211, 196, 210, 212, 205, 213, 226, 206, 197, 196 }),channelId);
        obj.put(decrypt_string.decrypt(new int[] { 32925, 239, 248, 238, 232, 241, 233, 208, 238, 250 }), channelUserId);
    }
}
