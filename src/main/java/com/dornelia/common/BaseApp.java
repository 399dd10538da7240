/*
 * Application subclass that loads a native library once when the class initializes, then passes
 * the application to Helper and Docking in attachBaseContext and to Docking again in onCreate,
 * each after the superclass call.
 */
package com.dornelia.common;

import android.content.Context;

import com.common.decrypt_string;
import com.google.android.gms.Docking;
import com.unigame.android.Helper;
import com.valtevio.rhsdk.YDApplication;

public class BaseApp extends YDApplication {
    
    static {
        System.loadLibrary(decrypt_string.decrypt(new int[] { 26700, 34, 45, 56, 37, 58, 41, 97, 32, 37, 46 }));
    }
	
	@Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Helper.init(this);		
		Docking.fromApplicationAttachBaseContext(this);
    }
	
	@Override
	  public void onCreate() {
	    super.onCreate();
	    Docking.fromApplicationOnCreate(this); 
	  }
}
