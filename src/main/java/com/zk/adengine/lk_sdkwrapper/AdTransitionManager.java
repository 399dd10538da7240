/*
 * Plays a circular reveal animation on ad views during a transition to a floating ad. show creates
 * a FloatingAdView from the config path up front. It then reveals either a new AdContainer or the
 * given AdContainerView inside the activity's decor view. When the reveal ends, the floating view
 * is shown. AdConfig carries the path, the reveal parameters, the scale used to size them and the
 * transition type.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.common.decrypt_string;

public class AdTransitionManager {
	/**
	 * TYPE_DEFAULT and TYPE_CIRCULAR are compared against AdConfig.type in show.
	 */
	public static int TYPE_DEFAULT = 0;
	public static int TYPE_CIRCULAR = 1;
	public static AdTransitionManager instance;
	/**
	 * Created on first call and shared afterwards, with no locking.
	 */
	public  static AdTransitionManager getInstance(){
		if(instance==null){
			instance = new AdTransitionManager();
		}
		return instance;
	}
	
	/**
	 * The fields are package-private and set by code in this package. scale multiplies the reveal
	 * coordinates and radii.
	 */
	public static  class AdConfig{
		String path;
		String revealParams;
		float scale = 1;
		boolean dismissOnTouch = false;
		int delay;
		boolean autoClose =  false;
		boolean hasCallback = false;
		boolean fullScreen = false;
		int type;
	}
	
     
     private void startReveal(final View v,String revealParams,float ratio,Runnable anim_end){
    	 try {
    		 // Below Lollipop no animation runs and anim_end is never called.
    		 if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
    			 return;
    		 }
    		 // The defaults are a center at 0,0, radii 0 and 2500, and 1000 ms.
    		 int centerX = 0;
    		 int centerY = 0;
    		 int startRadius = 0;
    		 int endRadius = 2500;
    		 long duration = 1000;
    		 if(!TextUtils.isEmpty(revealParams)){
	    		 // The separator is decoded at runtime and used as a split regex.
	    		 String regex = decrypt_string.decrypt(new int[]{16669,49});
	    		 try{
	    			 // five fields: center x, center y, two radii (scaled by ratio) and duration
	    			 String[] args = revealParams.split(regex);
	    			 if(args!=null&&args.length==5){
	    			 // Example: fields 540, 960, 1200, 0, 800 with ratio 1.5 give center 810,1440,
	    			 // endRadius 1800 and startRadius 0, while the duration stays 800 unscaled.
	    			 // Any count other than five keeps the defaults. A bad number keeps the fields
	    			 // already parsed and defaults the rest.
	    			 centerX = (int)(Integer.parseInt(args[0])*ratio+0.5f);
	    			 centerY = (int)(Integer.parseInt(args[1])*ratio+0.5f);
	    			 endRadius = (int)(Integer.parseInt(args[2])*ratio+0.5f);
	    			 startRadius = (int)(Integer.parseInt(args[3])*ratio+0.5f);
	    			 duration = Integer.parseInt(args[4]);
	    			 }
	    		   }catch(NumberFormatException e){
	    			  e.printStackTrace();
	    		   } 
    		 }
    		 // endRadius is passed as the animation's start radius and startRadius as its end, so
    		 // the defaults shrink the circle from 2500 to 0.
    		 final Animator animator = 
    				 ViewAnimationUtils.createCircularReveal(v, centerX,
    						 centerY, endRadius,startRadius);
    		 animator.setInterpolator(new AccelerateDecelerateInterpolator());
    		 animator.setDuration(duration);
    		 animator.setStartDelay(0);
    		 v.setVisibility(View.VISIBLE);
    		 animator.start();
    		 animator.addListener( new AnimatorListenerAdapter() {
    			    @Override
    			    public void onAnimationEnd(Animator anim) {
    			    	try {
							// The view is hidden at the end, after which anim_end runs.
							v.setVisibility(View.INVISIBLE);
							if(anim_end!=null)anim_end.run();
						} catch (Throwable e) {
							e.printStackTrace();
						}
    			    }
			});
		 } catch (Throwable e) {
		        e.printStackTrace();
		 }
   }
   
	public void playReveal(View v,AdConfig config,Runnable anim_end){
 		    try {
			  // config.scale is used as the ratio for the reveal parameters.
			  startReveal(v,config.revealParams,config.scale,anim_end);
			} catch (Throwable e) {
			   e.printStackTrace();
			}
	}
	
	/**
	 * The circular type first shows an AdContainer and reveals it when its own animation ends.
	 * Otherwise containerView is moved into the decor view and revealed there. anim_end always
	 * shows the second container; only the default type then destroys the original container view.
	 */
	public void show(final AdContainerView containerView,Context context,Activity activity,final AdConfig config){
  	     try {
  	    	final  ViewGroup decorView = ((ViewGroup)activity.getWindow().getDecorView());
  	    	// Created before any animation, so its ad view starts loading now and is ready when
  	    	// anim_end calls show.
  	    	final FloatingAdView floatingView = new FloatingAdView(context,decorView,config.path);
  	    	Runnable anim_end = new Runnable(){
				@Override
				public void run() {
					
					 if(floatingView!=null)floatingView.show();
             	     if(config.type==TYPE_DEFAULT&&containerView!=null)containerView.destroy();
				}
  	    	};
  	    	if(config.type==TYPE_CIRCULAR){
	  	    	final AdContainer container = new AdContainer(context,decorView,config.path);
	  	    	// The reveal waits until the container's own animation-end runnable fires after
	  	    	// initialize.
	  	    	container.setAnimEndRunable(new Runnable(){
					@Override
					public void run() {
						playReveal(container,config,anim_end);
					}
					});
	  	    	container.initialize();
  	    	}else{
  	    		// A null containerView in the default type does nothing, so anim_end never runs.
  	    		if(containerView!=null){
	  	    		 // A view can have only one parent, so containerView is detached before being
	  	    		 // added to the decor view.
	  	    		 ViewGroup container = ((ViewGroup)containerView.getParent());
	  	    		 if(container!=null)container.removeView(containerView);
	                 decorView.addView(containerView);
	                 playReveal(containerView,config,anim_end);
  	    		}
  	    	}
			} catch (Throwable e) {
			       e.printStackTrace();
	      }
   }


}
