/*
 * Wraps an AdSdk engine for the host app by acting as its AdEngineCallback. Touch, stats and
 * message callbacks from the engine are forwarded to an AdEventListener. Bitmap requests go to a
 * BitmapManager sized at construction, sounds play through a SoundPool created on first use, and
 * vibration and intents use the Context. The listener is stored only by createView, so events that
 * arrive before that call are dropped. pause and resume flip the running flag that controls sensor
 * resumption, and destroy releases the engine, bitmaps, sounds and sensors.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.zk.adengine.bitmap.BitmapManager;
import com.zk.adengine.lk_interfaces.AdBitmap;
import com.zk.adengine.lk_interfaces.AdEngineCallback;
import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_sdk.AdSdk;
import com.zk.adengine.lk_sensor.SensorTracker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AdEngineBridge implements AdEngineCallback{
	private AdSdk sdkHelper = null;
	private Context context;
	/**
	 * Set only by pause and resume; resumeSensor checks it and addStringArray passes it on to the
	 * tracker.
	 */
	private boolean running;
	protected BitmapManager bitmapManager;
	/**
	 * shortSide and longSide are filled only by initScreenSize, so they stay 0 when a non-zero
	 * width and height are passed in.
	 */
	public int shortSide;
	public int longSide;
	private AdEventListener listener;
	private View adView;
	private boolean muted = false;
	private SoundPool soundPool;
	private HashMap<String, Integer> soundIds;
	/**
	 * Stream id returned by the last play call; 0 means no stream is tracked.
	 */
	private int currentStreamId;
	private SensorTracker sensorTracker;

	/**
	 * canvB goes to AdSdk.setMode. If width or height is 0, both are replaced by the screen size
	 * in portrait order. For example, a 2340x1080 screen gives width 1080 and height 2340.
	 */
	public AdEngineBridge(Context context,int canvB,int width,int height){
		this.context = context;
		
		sdkHelper = new AdSdk(context,this);
		sdkHelper.setMode(canvB);
		
		bitmapManager = new BitmapManager();
		if(width == 0||height==0){
			initScreenSize();
			width = shortSide;
			height = longSide;
		}
		bitmapManager.setScreenSize(width, height);
		bitmapManager.setMode(0);
		bitmapManager.setCallback(this);
	}
	
	private void initScreenSize(){
		if(context==null)return;
		// The service name is decoded at runtime and the result is cast to WindowManager. A null
		// context returns early, leaving both sides 0.
		WindowManager windowManager = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{60356,179,173,170,160,171,179}));
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int w = outMetrics.widthPixels;
		int h = outMetrics.heightPixels;
		int sdkInt = Build.VERSION.SDK_INT;
		// On API 15 and 16, two no-argument Display methods, found by decoded name through
		// reflection, replace w and h. On failure the metric values are kept.
		if(sdkInt>=15&&sdkInt<17){
			try {
				Method mRealWidth = Display.class.getMethod(decrypt_string.decrypt(new int[]{59936,71,69,84,114,65,87,119,73,68,84,72}));
				w = (Integer) mRealWidth.invoke(display);
				Method mRealHeight = Display.class.getMethod(decrypt_string.decrypt(new int[]{62470,97,99,114,84,103,113,78,99,111,97,110,114}));
				h = (Integer) mRealHeight.invoke(display);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// On API 17 and later, a Display method that takes a Point fills realSize and overrides
		// any earlier values.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1){
			try {
				Point realSize = new Point();
				Display.class.getMethod(decrypt_string.decrypt(new int[]{23675,28,30,15,41,30,26,23,40,18,1,30}), Point.class).invoke(display, realSize);
				w = realSize.x;
				h = realSize.y;
			} catch (Exception e) {
				e.printStackTrace();
			}	
	    }
		// keep w as the longer side regardless of orientation
		if(w<=h){
			int temp = w;
			w = h;
			h= temp;
		}
		// Example: w 1080 and h 2340 are swapped first, giving shortSide 1080 and longSide 2340.
		shortSide = h;
		longSide = w;
	}
	
	private void resumeSensor() {
		// Ignored while not running, so a sensor is never resumed before resume() has been called.
		if(running&& sensorTracker!=null)sensorTracker.resume();
	}

	private void pauseSensor() {
		if(sensorTracker!=null)sensorTracker.pause();
	}
	

	/**
	 * The view is built once and cached. Later calls swap only the listener this bridge forwards
	 * to; they ignore adPath, and AdSdk keeps the first listener.
	 */
	public synchronized View createView(String adPath, AdEventListener listener) {
	        this.listener = listener;
	        if(adView==null)adView  = sdkHelper.createView(adPath,listener);
		return adView;
	}

	@Override
	public AdBitmap createBitmap(int w, int h,  Bitmap.Config config) {
		// Returns null after destroy has cleared bitmapManager.
		if(bitmapManager!=null)return bitmapManager.createBitmap(w, h, config);
		return null;
	}
	@Override
	public AdBitmap loadBitmap(String mPath,float ratio,int config) {
		if(bitmapManager!=null)return bitmapManager.loadBitmap(mPath,ratio,config);
		return null;
	}

	
	@Override
	public void onLoadEnd() {
		if(listener!=null)listener.onEngineReady();
	}

	@Override
	public void onTick(long duration) {
           try {
              ((Vibrator)context.getSystemService( decrypt_string.decrypt(new int[]{33947,237,242,249,233,250,239,244,233}))).vibrate(duration);
           }catch (Exception e){
               e.printStackTrace();
           }
	}

	@Override
	public void onLongPress() {
		bitmapManager.delay(300L);
	}

	@Override
	public void startIntent(final Intent it) {
		try {
	        // Any Throwable from startActivity is discarded, so it does not reach the engine.
	        context.startActivity(it);
	    } catch (Throwable e) {
	         
	    }
	}

	@Override
	public void onTouchDown(MotionEvent event, int localPointerId,
			int pointerIdBits) {
		if(listener!=null)listener.onTouchDown(event,localPointerId,pointerIdBits);
	}

	@Override
	public void onTouchUp(MotionEvent event, int localPointerId,
			int pointerIdBits) {
		if(listener!=null)listener.onTouchUp(event,localPointerId,pointerIdBits);
	}

	/**
	 * Move events are not forwarded to the listener.
	 */
	@Override
	public void onTouchMove(MotionEvent event, int localPointerId,
			int pointerIdBits) {
	}


	@Override
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if(listener!=null)listener.onFling(e1,e2,velocityX,velocityY);
	}
    public void onViewEvent(View view, Map params) {
        if(listener!=null){
            listener.onViewEvent(view,params);
        }
    }

	@Override
	public void loadSound(String soundPath) {
		try {
			if (soundIds == null) {
				soundIds = new HashMap<String, Integer>();
			}
			if (soundPool == null) {
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			}
			int soundid = soundPool.load(soundPath,1);
			soundIds.put(soundPath, soundid);
		} catch (Throwable e) {

		}
	}

	@Override
	public void playSound(String soundPath, float mRate, boolean loop,
			boolean loadAsync) {
		try {
			if(muted)return;
			// When loadAsync is false, the previously tracked stream is stopped first. When it is
			// true, streams can overlap, but only the newest id is kept.
			if(!loadAsync){
				if(currentStreamId!=0){
					soundPool.stop(currentStreamId);
					currentStreamId = 0;
				}
			}
			int loopint = 0;
			// A SoundPool loop value of -1 repeats forever, and 0 plays once.
			if (loop)
				loopint = -1;
			Integer soundid = soundIds != null ? soundIds.get(soundPath) : null;
			// A path that has not been loaded yet is loaded on demand before it is played.
			if (soundid == null) {
				this.loadSound(soundPath);
				soundid = soundIds.get(soundPath);
			}
			// mRate is used as both left and right volume, and the final 1 is normal playback
			// rate. For example, mRate 0.5 plays at half volume on both channels.
			currentStreamId = soundPool.play(soundid, mRate, mRate, 0, loopint, 1);
		} catch (Throwable e) {
		}
	}

	@Override
	public void onStatsEnded(String eventType, int dataType,
			int eventStep, int subIndex, Map data) {
		// The stats and position callbacks each map one-to-one onto a listener method:
		// onStatsEnded goes to onEventWithFour, startStats to onEventWithThree, onStatsPosition to
		// onEventB and savePositionMs to onEventC.
		if(listener!=null)listener.onEventWithFour(eventType,dataType, eventStep, subIndex,data);
	}

	@Override
	public void startStats(String eventType, int dataType,
			int eventStep, Map data) {
		if(listener!=null)listener.onEventWithThree(eventType, dataType, eventStep,data);
	}


	@Override
	public void navigateTo(String action, int dataType, String msg) {
		
          // A null action is dropped before it reaches the listener.
          if(action==null)return ;
          try {
        	  if(listener!=null)listener.onMessage(action, dataType, msg);
		} catch (Throwable e) {
	
		}

	}



	@Override
	public void addStringArray(String sensorName, String[] params) {
		try {
				// A single tracker is created with the engine, and each call starts another named
				// sensor with the current running flag.
				if (sensorTracker == null)
				    sensorTracker = new SensorTracker(context, sdkHelper);
				sensorTracker.start(sensorName, params,running);
		} catch (Throwable e) {
		}

	}

	@Override
	public void clearStack() {
		
	}
	

	@Override
	public void onStatsPosition(String subevent, int v4, int v5, int v6, Map data) {
		if(listener!=null)listener.onEventB(subevent, v4, v5, v6,data);
	}

	@Override
	public void savePositionMs(String subevent, int v4, int v5, int v6, Map data) {
		if(listener!=null)listener.onEventC(subevent, v4, v5, v6,data);
		
	}
	
	@Override
	public void addArrayVariable(String action, String[] notifyActions,
			String loadingStr,String[] strarray,String shadow,String effect, String[] idArray,String[] values) {
		
		
	}

	
	public void setMuted(boolean muted){
		try{
				// The muted flag changes only when sdkHelper exists. The engine also gets a named
				// value set to one of two decoded strings.
				if(sdkHelper!=null){
				this.muted = muted;
				sdkHelper.setMuted(muted);
				 sdkHelper.setValue(decrypt_string.decrypt(new int[]{50612,217,193,192,209,235,209,204,192,209,198,218,213,216}),muted?decrypt_string.decrypt(new int[]{24984,169}):decrypt_string.decrypt(new int[]{12198,150}));
				}
			     if(muted){
				   // Muting auto-pauses active streams, but unmuting does not resume them.
				   if(soundPool!=null)soundPool.autoPause();
			     }
		} catch (Throwable e) {
	
		}
	}
	
	
	@Override
	public void onLoadStart() {
	     // Before each load the bitmap manager is trimmed; this is skipped after destroy.
	     if(bitmapManager==null)return; 
	     bitmapManager.trim();
	}
	
	public AdSdk getEngine(){
		return sdkHelper;
	}
	
	/**
	 * After this, createBitmap and loadBitmap return null and onLoadStart does nothing, because
	 * bitmapManager is null. Any exception silently skips the remaining steps.
	 */
	public void destroy(){
		try {
			sdkHelper.destroy();
			if(bitmapManager!=null){
				bitmapManager.release();
				bitmapManager = null;
			}
			if(soundPool!=null){
				soundPool.release();
				soundPool = null;
			}
			if(soundIds!=null){
				soundIds.clear();
				soundIds = null;
			}
			pauseSensor();
			if(sensorTracker!=null)sensorTracker.release();
			// Clearing the cached view lets a later createView build a fresh one.
			adView = null;
	     } catch (Throwable e) {
	 
	     }
	}
	
	public  void pause(){
		try {
		  	// running is cleared first so that a resumeSensor call made during the pause is
		  	// ignored.
		  	running = false;
			sdkHelper.pause();
			if(soundPool!=null)soundPool.autoPause();
			pauseSensor();
		  } catch (Throwable e) {
		     
		  }   
	}
	
	public  void resume(){
		try {
		   	// running must be true before resumeSensor, because resumeSensor checks it.
		   	running = true;
	   		sdkHelper.resume();
	   		resumeSensor();
		  } catch (Throwable e) {
		     
		 }
	}






}
