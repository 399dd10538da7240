package com.google.android.gms;

import android.os.Bundle;

import com.common.decrypt_string;
import com.dornelia.common.MainActivity;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.ui.BaseActivity;

public class SplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showSplash() {
        YDUniAdSDK.getInstance().showAdByScene(this, decrypt_string.decrypt(new int[] { 53035, 120, 127, 106, 121, 127 }), new IAdListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onClosed() {
                //展示完毕之后，自行跳转到游戏页面
                goToMainAcivity(SplashActivity.this, MainActivity.class);
            }

            @Override
            public void onNativeAdLoaded(NativeAdData nativeAdData) {

            }

            @Override
            public void onNativeReward(String type, int val) {

            }

            @Override
            public void onFailed(int statusCode, String message) {
                //展示失败之后，自行跳转到游戏页面
                goToMainAcivity(SplashActivity.this, MainActivity.class);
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
}
