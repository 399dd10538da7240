/*
 * Unity player activity that forwards its lifecycle, permission, activity-result and touch events
 * to the YDSDK and YDUniAdSDK singletons, reports login outcomes through AdManager, and plays
 * background music from an asset. In onCreate, checkBgMusic reads a saved boolean into the static
 * first flag, and onResume later starts music only when that flag is true. The static player is
 * shared by prepareMusic, startMusic and stopMusic, and onPause and onStop release it, so each
 * resume rebuilds it from assets. The back key is routed to exit instead of the default back
 * handling.
 */
package com.dornelia.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.google.android.gms.Docking;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unity3d.player.UnityPlayerActivity;
import com.valtevio.rhsdk.IYDActivitySDKListener;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

import java.io.IOException;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Shared by all instances and static methods; null means no player exists, and startMusic then
     * builds a new one from assets.
     */
    private static MediaPlayer player;
    private static AssetManager assetManager;
    /**
     * Only checkBgMusic changes this, and only to true; nothing shown sets it back to false.
     */
    static boolean first = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        // A window feature has to be requested before content is added, so this call stays ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Docking.fromActivityOnCreate(this);

    	// 初始化检测
    	checkBgMusic(this);
        
      //初始化SDK配置监听，确保初始化时的回调监听
        setYDRHSDKListener();
        
      //初始化SDK
        YDSDK.getInstance().init(this);
        
        //执行生命周期
        YDSDK.getInstance().onCreate();
        YDUniAdSDK.getInstance().onCreate();
        //设置 Activity
        YDUniAdSDK.getInstance().setContext(this);
        //显示悬浮按钮
        YDUniAdSDK.getInstance().showFloatingView(this);
        
    }
    
    
  //用于获取接口信息
    private void setYDRHSDKListener(){
        // Only onResult does any work; every other callback is an empty body.
        YDSDK.getInstance().setSDKListener(new IYDActivitySDKListener(){

            @Override
            public void onResult(int resultCode, String message) {
            	String msgTips = decrypt_string.decrypt(new int[] { 59454, 82, 81, 89, 87, 80, 97, 76, 91, 77, 75, 82, 74 });
            	// Code 4 reports status 1 with a fixed text, code 5 reports status 0 with the
            	// SDK's message, and any other code is ignored. Exceptions from the report are
            	// printed and swallowed, so the callback never throws.
            	switch (resultCode) {
	            	case 4:
	            		try {
	            			AdManager.getInstance().doLoginReport(msgTips, 1, decrypt_string.decrypt(new int[] { 44782, 120981, 127419, 118014, 130161 }));            			
	            			} catch (Exception e) {
	            				e.printStackTrace();
	                       }
	            		break;
	            	case 5:
	            	  try {
	            		  AdManager.getInstance().doLoginReport(msgTips, 0, message);
        	            } catch (Exception e) {
        	            	e.printStackTrace();
        	            }
	            		break;
            	}
            	
            }

            @Override
            public void onLogout() {
                
            }

            @Override
            public void onSureQuitResult() {
                
            }

            @Override
            public void onCancelQuitResult() {
                
            }

            @Override
            public void onSwitchAccount(String message) {
                
            }

            @Override
            public void onLoginResult(String message) {
            	
            }

            @Override
            public void onAuthResult(UToken uToken) {
            }

            @Override
            public void onRealNameResult(URealNameInfo realNameInfo) {
                
            }

			@Override
			public void onSwitchAccount() {
				
			}
            
        });
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// 执行生命周期
        YDSDK.getInstance().onResume();
        YDUniAdSDK.getInstance().onResume();
        
    	// onPause released the player, so this path usually rebuilds it from the asset instead of
    	// resuming it.
    	if (first == true) {
    		startMusic(this);
    	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// 执行生命周期
    	YDSDK.getInstance().onPause();
        YDUniAdSDK.getInstance().onPause();
        
    	// After the release, player is set to null so that the next startMusic creates a fresh
    	// player. Any exception is ignored, so a failing release cannot break pausing.
    	try {
			if (player != null) {
				player.reset();
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	// 执行生命周期
    	YDSDK.getInstance().onStop();
        YDUniAdSDK.getInstance().onStop();
        
    	try {
			// onPause normally runs first and has already nulled player, so this block usually
			// does nothing.
			if (player != null) {
				player.reset();
				player.release();
				player = null;
			}
		} catch (Exception e) {
		}
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // 执行生命周期
        YDSDK.getInstance().onStart();
        YDUniAdSDK.getInstance().onStart();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 执行生命周期
        YDSDK.getInstance().onNewIntent(intent);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 执行生命周期
        YDSDK.getInstance().onDestroy();
        YDUniAdSDK.getInstance().onDestory();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // 执行生命周期
        YDSDK.getInstance().onRestart();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 执行生命周期
        YDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 执行生命周期
        YDSDK.getInstance().onRequestPermissionResult( requestCode, permissions, grantResults);

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
                
      //屏幕点击事件
        YDUniAdSDK.getInstance().onScreenTouchEvent();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	
    	// Move events also trigger the plain touch notification. Every event, whatever its action,
    	// is passed with its coordinates, and then normal dispatch continues so Unity still gets
    	// it.
    	if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            //屏幕点击事件
        	YDUniAdSDK.getInstance().onScreenTouchEvent();
        }
    	//屏幕点击事件
    	YDUniAdSDK.getInstance().onScreenTouchEventXY(ev);
    	return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false, so no key-down is consumed. For back, exit is posted to the
        // main thread through YDSDK.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	YDSDK.getInstance().runOnMainThread(new Runnable() {
    			@Override
				public void run() {
					exit();
				}
    		});
            return false;
        } else {
            return false;
        }
 
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// This returns true for every key without calling super, so the default back-key action
    	// (which runs on key-up) never happens and exit is the only response to back.
    	return true;
    }
    
    public void exit() {
    	// exit is only called when YDUser reports support for this feature; otherwise the back key
    	// does nothing.
    	if (YDUser.getInstance().isSupport(decrypt_string.decrypt(new int[] { 10303, 90, 71, 86, 75 })))
        {
            YDUser.getInstance().exit();
        }
    }
	
    /**
     * 播放本地assets/下的音频文件
     */
    public void prepareMusic() {
        // This plays the asset once, with no completion listener or looping, unlike startMusic.
        player = new MediaPlayer();
        assetManager = getAssets();
        try {
            AssetFileDescriptor assetFileDescritor = assetManager.openFd(decrypt_string.decrypt(new int[] { 54032, 113, 113, 62, 125, 96, 35 }));
            // An asset can sit inside the packed APK, so the offset and length pick its bytes out
            // of the shared descriptor.
            player.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());            
            // prepare blocks until the player is ready. On IOException the error is printed and
            // player stays non-null but unstarted.
            player.prepare();
            player.start();
        } 
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    //停止并释放播放器
    public static void stopMusic(Context mContext) {
    	 // Clearing the reference after release means a later startMusic builds a new player
    	 // instead of using a released one.
    	 if (player != null) {
    		 player.reset();
             player.release();
    		 player = null;
    	 }
    }
    
    public static void startMusic(Context mContext){
        // An existing player is resumed; otherwise one is built, prepared and started from the
        // asset.
        if (player != null) {
        	player.start();
        } else {
        	player = new MediaPlayer();
            assetManager = mContext.getAssets();
            try {
                AssetFileDescriptor assetFileDescritor = assetManager.openFd(decrypt_string.decrypt(new int[] { 27923, 114, 114, 61, 126, 99, 32 }));
                player.setDataSource(assetFileDescritor.getFileDescriptor(), assetFileDescritor.getStartOffset(), assetFileDescritor.getLength());
                player.prepare();
                player.start();
                // When the first play finishes, this restarts it and turns on looping, so from
                // then on it repeats without calling back.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						player.start();
						player.setLooping(true);	
					}
				});
                
            } catch (IOException e) {
            	e.printStackTrace();
            }
        }
    }
    
    public static void checkBgMusic(Context mContext) {
        // The preferences file name is the package name plus a fixed suffix, private to the app.
        SharedPreferences setting = mContext.getSharedPreferences(mContext.getPackageName() + decrypt_string.decrypt(new int[] { 39717, 11, 83, 23, 11, 85, 73, 68, 92, 64, 87, 85, 87, 64, 67, 86 }), Context.MODE_PRIVATE);
        // A missing key reads as false, so on a fresh install first stays false and no music
        // starts.
        boolean MusicState = setting.getBoolean(decrypt_string.decrypt(new int[] { 61843, 241, 244, 254, 230, 224, 250, 240 }), false);
        // Only a stored true changes first; a stored false leaves it as it was.
        if (MusicState == false) {
        } else {
        	first = true;
    	}
    }
}
