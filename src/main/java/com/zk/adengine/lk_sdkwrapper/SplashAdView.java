/*
 * A splash ad container built on AdContainerView. At construction it shows a full-screen cached
 * image unless a certain file exists in the base path, and then reports a display duration to the
 * action callback. The decoded bitmap is kept so that release can recycle it.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.wrapper.ZkViewSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashAdView extends AdContainerView {
	private Bitmap image;
	
	public SplashAdView(Activity activity, Context context, int cacheTime, String cachePath, HashMap<ZkViewSDK.KEY, Object> params, int width, Map extras, ZkViewSDK.ActionCallBack callback) {
		super(activity, context, cacheTime, cachePath, params, width, extras, callback);
		File adFile = new File(basePath + decrypt_string.decrypt(new int[] {36195,13,12,60,5,10,17,16,23,60,7,17,2,20}));
		// The image view is added only when this file is absent.
		if (!adFile.exists()) {
			loadImage();
		}
		preload();
	}

	
    private void preload() {
        if (callback == null) {
            return;
        }

        Map properties = new HashMap();
        Object skipTime = null;
        // A skip time given in params counts as seconds and is converted to milliseconds, so 3
        // becomes 3000. Without it, the duration is 6000 ms if a marker file exists and 4000 ms
        // otherwise.
        if (params != null && (skipTime = params.get(ZkViewSDK.KEY.KEY_SKIP_TIME)) instanceof Integer) {
            properties.put(ZkViewSDK.PreloadKey.SHOW_DURATION, ((Integer) skipTime) * 1000);
        } else {
        	File skipTimeFile =  new File(basePath + decrypt_string.decrypt(new int[] {58728,1,27,62,1,12,13,7}));
        	if(skipTimeFile.exists()){
        		properties.put(ZkViewSDK.PreloadKey.SHOW_DURATION, 6000);
        	}else{
        		properties.put(ZkViewSDK.PreloadKey.SHOW_DURATION, 4000);
        	}
        }

        callback.preLoadInfo(extras, properties);
    }
	
	
	private void loadImage() {
		try {
			ImageView view = new ImageView(context);
			// decodeFile returns null for an unreadable file, which leaves an empty ImageView; any
			// throwable during setup is swallowed.
			image = BitmapFactory.decodeFile(basePath + decrypt_string.decrypt(new int[] {31950,172,164,224,164,190,169}));
			view.setImageBitmap(image);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			this.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		} catch (Throwable e) {
		}
	}
	
	@Override
	public synchronized void release() {
		// The superclass releases first; image is then set to null so repeated calls skip the
		// recycle.
		super.release();
		try {
			if (image != null && !image.isRecycled()) {
				image.recycle();
				image = null;
			}
		} catch (Throwable e) {
		}
	}
}
