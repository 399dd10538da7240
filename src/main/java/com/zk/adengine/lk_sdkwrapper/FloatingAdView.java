/*
 * A FrameLayout that hosts an ad view rendered by its own AdEngineBridge, used as a floating
 * overlay. The constructor builds the ad path by appending one of two decoded suffixes to
 * pathName, hides the view and loads the ad at once. Its listener ignores every event except
 * onStart. There it reads a size and an offset from engine variables and adds the view to its
 * parent container on the main thread. show makes the view visible and resumes the engine.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.AdEventListener;

import java.util.Map;

public  class FloatingAdView extends FrameLayout {

	protected View adView = null;
	protected String adPath = null;
	protected Context context = null;
	/**
	 * Created lazily in loadAdView with mode 1 and size 0,0, so the bridge sizes itself from the
	 * screen.
	 */
	protected AdEngineBridge engine;
	protected AdEventListener listener = new AdEventListener() {
		
		@Override
		public void onViewEvent(View view,Map notifyData) {
			
		}
		
		@Override
		public void onTouchDown(MotionEvent event, int localPointerId, int pointerIdBits) {
			
		}
		
		@Override
		public void onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			
		}
		
		@Override
		public void onEngineReady() {
			
		}

		@Override
		public void onError(String action) {
			
		}

		@Override
		public void onMessage(String notifyName, int dataIndex, String data) {
			
		}
		
		@Override
		public void onStart() {
			try {
				 // Four engine variables, named by decoded strings, are cast to int. Any exception
				 // here stops the attach.
				 int width = (int)engine.getEngine().getVariable(decrypt_string.decrypt(new int[]{59738,59,62,5,45,51,62,46,50}));
				 int height =(int)engine.getEngine().getVariable(decrypt_string.decrypt(new int[]{28642,131,134,189,138,135,139,133,138,150}));
				 int translateX =(int)engine.getEngine().getVariable(decrypt_string.decrypt(new int[]{46768,209,212,239,200}));
				 int translateY =(int)engine.getEngine().getVariable(decrypt_string.decrypt(new int[]{39069,252,249,194,228}));
				 // attach to the parent on the main thread
				 new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						try{
						 // The parent check makes repeated onStart calls add the view only once.
						 if(getParent()==null){
							 LayoutParams params = new LayoutParams(width,height);
							 ((ViewGroup)parentContainer).addView(FloatingAdView.this, params);
							 setTranslationX(translateX);
							 setTranslationY(translateY);
						 }
						}catch(Exception e){
							e.printStackTrace();;
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();;
			}
			
		}

		@Override
		public void onEventC(String event, int type, int position, int duration,
				Map data) {
			
		}

		@Override
		public void onTouchUp(MotionEvent event, int localPointerId, int pointerIdBits) {
			
		}

		@Override
		public void onEventB(String event, int type, int position, int duration,
				Map data) {
			
		}

		@Override
		public void onEventWithThree(String event, int type, int position, Map data) {
			
		}

		@Override
		public void onEventWithFour(String event, int type, int position, int duration, Map data) {
			
		}
	};
	private View parentContainer;

	public FloatingAdView(Context context,View parent,String pathName) {
		super(context);
		this.context = context;
		try {
			 // The suffix depends on whether pathName ends with a decoded string. A null pathName
			 // throws inside the try, leaving adPath and parentContainer unset and no view loaded.
			 adPath  = pathName.endsWith(decrypt_string.decrypt(new int[]{29330,189}))?pathName+decrypt_string.decrypt(new int[]{58579,181,191,188,178,167,186,189,180,252}):pathName+decrypt_string.decrypt(new int[]{8055,88,17,27,24,22,3,30,25,16,88});
			 this.parentContainer = parent;
			 setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			 // The view stays GONE until show.
			 setVisibility(View.GONE);
			 reload();
		}catch (Exception e){
			 e.printStackTrace();
		}
	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The ad view is laid out at its own measured size from the top-left, whatever bounds this
		// view receives.
		if(adView!=null)adView.layout(0,0 , adView.getMeasuredWidth(),adView.getMeasuredHeight());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		try{
		if(adView!=null){
			// adView is treated as a ViewGroup. If it is not, the cast throws and is caught after
			// adView itself has been measured.
			adView.measure(widthMeasureSpec,heightMeasureSpec);
			ViewGroup gp = (ViewGroup)adView;
			for(int i = 0;i<gp.getChildCount();i++){
				gp.getChildAt(i).measure(widthMeasureSpec,heightMeasureSpec);
			}
		}
		}catch (Exception e){
			 e.printStackTrace();
		}
	}

	public void reload() {
	     loadAdView();
	}

	
	public synchronized void loadAdView() {
		try {
            if(engine==null)engine = new AdEngineBridge(context,1,0,0);
            adView = engine.createView(this.adPath,this.listener);
			// createView returns the cached view, so the parent check keeps repeated reloads from
			// adding it twice.
			if(adView!=null&&adView.getParent()==null){
				addView(adView);
				invalidate();
			}
	    } catch (Throwable e) {
	    	 e.printStackTrace();
		}
		
	}
	
	public synchronized void resumeEngine(){
		if(engine==null)return;
		engine.resume();
	}
	
	
	public void show(){
		setVisibility(View.VISIBLE);
		// Resuming the bridge sets its running flag, which also allows sensors to resume.
		resumeEngine();
	}


}
