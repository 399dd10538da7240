package com.google.android.gms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.Helper;

public class Docking {
	
    private static final boolean DEBUG = false;
    private static final String TAG = "BigAndroid";
    private static Context mContext;
    private static Activity mActivity;
    
    static boolean isTimeReady() {
        boolean ready = true;
        try {
            if (System.currentTimeMillis() <= 164489045500L) {
                ready = false;
            }
        } catch (Exception e) {
        }
        return ready;
    }
    
    static void showAdByScene(String scene) {
        AdManager.getInstance().showAdByScene(scene);
    }
    
    static void delayShowAdByScene(String scene,long delayTimeMillis) {
    	AdManager.getInstance().delayShowAdByScene(scene, delayTimeMillis);
    }
    
    public static boolean isBlackListUser(){
    	return YDUniAdSDK.getInstance().isBlackListUser();
    }
    
    public static void fromApplicationAttachBaseContext( Context context )
    {
    }
   
    public static void fromApplicationOnCreate( Application app )
    {
    	mContext = app;
    }
    
    public static void fromActivityOnCreate( Activity activity )
    {
    	mActivity = activity;
    	toShield();
    }
    
    public static void toShield(){   
    	if(isBlackListUser() )
        {
        	Helper.onShield();
        }
    }
    
    static String showToast(final String msg){
    	try {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}		
		} catch (Exception e) {
			
		}
    	return decrypt_string.decrypt(new int[] { 54279 });
    }
    
    static void ShowRewardVideo() {
    	log(decrypt_string.decrypt(new int[] { 30875, 200, 243, 244, 236, 201, 254, 236, 250, 233, 255, 205, 242, 255, 254, 244 }));  
    	showAdByScene(decrypt_string.decrypt(new int[] { 3879, 100, 107, 102, 110, 106, 120, 117, 98, 112, 102, 117, 99 }));
    }
    
    public static void IntoMainPage() {
    	
        log(decrypt_string.decrypt(new int[] { 28504, 123011, 81469, 74083, 128813 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 32907, 204, 234, 230, 238, 198, 234, 226, 229, 219, 234, 236, 238 }));
    }
    
    public static void Settings_Open() {
    	
        log(decrypt_string.decrypt(new int[] { 24103, 79897, 75549, 120217, 74057, 76651, 117061 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 64587, 24, 35, 36, 60, 24, 46, 63, 63, 34, 37, 44, 30, 2 }));
    }
    
    public static void Settings_Close() {
    	
        log(decrypt_string.decrypt(new int[] { 7127, 84644, 101946, 102505, 91321, 93851, 101557 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 32905, 193, 224, 237, 236, 218, 236, 253, 253, 224, 231, 238, 220, 192 }));
    }
    
    public static void SkinShopUI_OnOpenShop() {
    	
        log(decrypt_string.decrypt(new int[] { 1129, 90711, 97619, 94919, 99533, 94501, 103179 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 5280, 243, 200, 207, 215, 243, 203, 201, 206, 245, 233 }));
    }
    
    public static void ChestSystem_OnChestButtonClick() {
    	
        log(decrypt_string.decrypt(new int[] { 27233, 72408, 80794, 78332, 70096, 67944, 130767, 68703, 70491, 78332, 70096, 73517, 130307 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 55448, 203, 240, 247, 239, 219, 240, 253, 235, 236, 205, 209 }));
    }
    
    public static void MissionsPopup() {
    	
        log(decrypt_string.decrypt(new int[] { 40675, 129245, 124889, 118808, 117826, 125871, 67969 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 5800, 251, 192, 199, 223, 229, 193, 219, 219, 193, 199, 198, 253, 225 }));
    }
    
    public static void ShowShopUI() {
    	
        log(decrypt_string.decrypt(new int[] { 26320, 65774, 73706, 78742, 79943, 70556, 127410 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 13865, 122, 65, 70, 94, 122, 65, 70, 89, 124, 96 }));
    }
       
    public static void GameManager_Restart() {
    	
        log(decrypt_string.decrypt(new int[] { 16692, 77580, 74555, 69401, 78221, 69839, 119033, 74884, 73268, 71935 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 36488, 199, 230, 203, 228, 225, 235, 227, 218, 237, 251, 252, 233, 250, 252, 202, 252, 230 }));
    }
    
    public static void GameManager_FinishButton() {
    	
        log(decrypt_string.decrypt(new int[] { 40408, 127968, 131031, 119797, 123659, 129671, 126305, 117795, 116308, 131016 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 45567, 176, 145, 188, 147, 150, 156, 148, 177, 154, 135, 139, 179, 154, 137, 154, 147, 189, 139, 145 }));
    }
    
    public static void GameManager_Finish() {
    	
        log(decrypt_string.decrypt(new int[] { 62412, 105972, 102851, 108608, 102876 }));
        showAdByScene(decrypt_string.decrypt(new int[] { 1496, 159, 185, 181, 189, 151, 174, 189, 170 }));
    }
    
    public static void log(String message){
    }
    
}
