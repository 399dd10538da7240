/*
 * Loads feed-style ads for three request types (5, 6 and 9) through one shared singleton and turns
 * each returned ad into a controller object that is passed to the caller's callback. Every public
 * loader builds a yj load-info object and sends the request through the shared ey_2 component. On
 * success it hands the response to a private processing method, passed to x.f as a Runnable. That
 * method builds controllers, may start a video preload for each ad, reports timing for the first
 * ad and then calls the callback with the list. Every failure, whether from the request or from
 * processing, goes to the callback as a code and message and is also recorded in the response info
 * object, which is then passed to oz.f.u.
 */
package com.bytedance.sdk.openadsdk.core.component.u;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.it;
import com.bytedance.sdk.openadsdk.core.device.jq;
import com.bytedance.sdk.openadsdk.core.ag_2;
import com.bytedance.sdk.openadsdk.core.ey_2;
import com.bytedance.sdk.openadsdk.core.oe_2;
import com.bytedance.sdk.openadsdk.core.config.r;
import com.bytedance.sdk.openadsdk.core.config.w;
import com.bytedance.sdk.openadsdk.core.config.yj;
import com.bytedance.sdk.openadsdk.util.oe;
import com.bytedance.sdk.openadsdk.util.x;
import com.bytedance.sdk.openadsdk.m.f.f.d;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载组件
 */
public class FeedAdLoader {
    /**
     * The single shared instance; it is volatile so the double-checked locking in u() never hands
     * out a partly built object.
     */
    private static volatile FeedAdLoader u_4;
    /**
     * The request component, fetched once when the singleton is built; all three load paths send
     * their requests through it.
     */
    private final ey_2 f_3 = ag_2.u();
    
    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both passed the first check from each creating an instance.
     */
    public static FeedAdLoader u() {
        if (u_4 == null) {
            synchronized (FeedAdLoader.class) {
                if (u_4 == null) {
                    u_4 = new FeedAdLoader();
                }
            }
        }
        return u_4;
    }
    
    /**
     * Private so that u() is the only way to get an instance.
     */
    private FeedAdLoader() {}
    
    /**
     * 以广告类型 5 请求并加载广告
     * @param context 上下文
     * @param adSlot 广告请求参数
     * @param callback 加载回调
     */
    public void u(final Context context, final com.bytedance.sdk.openadsdk.m.f.z.f adSlot,
                  final com.bytedance.sdk.openadsdk.oz.u.f.u.z callback) {
        // Taken before the request starts, so the timing reported after a successful load covers
        // both the network request and the processing.
        final long startTime = System.currentTimeMillis();
        yj adLoadInfo = new yj();
        
        // Only callbacks of type core.u.f add a value, copied into dr; any other callback leaves
        // yj at its defaults.
        if (callback instanceof com.bytedance.sdk.openadsdk.core.u.f) {
            adLoadInfo.dr = ((com.bytedance.sdk.openadsdk.core.u.f) callback).u();
        }
        
        // Type 5 is passed both to the request and later to every controller built from its
        // response.
        f_3.u(adSlot, adLoadInfo, 
                5, new ey_2.f() {
            @Override
            public void u(final com.bytedance.sdk.openadsdk.core.oz.u response,
                          final com.bytedance.sdk.openadsdk.core.oz.f info) {
                // Success handling runs as a Runnable given to x.f rather than directly inside
                // this listener method.
                x.f(new Runnable() {
                    @Override
                    public void run() {
                        FeedAdLoader.this.u(response, context, adSlot, startTime, callback, info);
                    }
                });
            }
            
            @Override
            public void u(int code, String message, com.bytedance.sdk.openadsdk.core.oz.f info) {
                // The request's code and message reach the caller unchanged; info records the same
                // code before it is passed to oz.f.u, the same order used for the -3 and -4
                // failures.
                callback.u(code, message);
                info.u(code);
                com.bytedance.sdk.openadsdk.core.oz.f.u(info);
            }
        });
    }
    
    /**
     * 处理广告类型 5 的响应
     */
    private void u(com.bytedance.sdk.openadsdk.core.oz.u response, Context context, 
                   com.bytedance.sdk.openadsdk.m.f.z.f adSlot, long startTime,
                   com.bytedance.sdk.openadsdk.oz.u.f.u.z callback,
                   com.bytedance.sdk.openadsdk.core.oz.f info) {
        // A null or empty ad list fails with -3 and the message oe_2.u gives for it; the early
        // return also skips the timing report.
        if (response.f() == null || response.f().isEmpty()) {
            callback.u(-3, oe_2.u(-3));
            info.u(-3);
            com.bytedance.sdk.openadsdk.core.oz.f.u(info);
            return;
        }
        
        List<r> ads = response.f();
        // The capacity is only an upper bound, because ads whose on() is false are left out.
        List<d> resultList = new ArrayList<>(ads.size());
        
        for (r ad : ads) {
            // Only ads whose on() is true become controllers, but every ad, accepted or not, still
            // goes on to the video preload check below.
            if (ad.on()) {
                z controller =
                        new z(context, ad,
                                5, adSlot);
                resultList.add(controller);
            }
            
            // Preloading is skipped only when r.u(ad) is true and oe.u(ad) is false. For example,
            // true/true preloads, false/false preloads, and true/false skips.
            if (!(r.u(ad) && !oe.u(ad))) {
                String videoUrl = w.u(ad);
                if (!TextUtils.isEmpty(videoUrl)) {
                    int adType = jq.d(ad);
                    // A preload also needs a non-empty video URL, an ad type (as a string) that
                    // it() accepts, and a true result from the global wj() flag.
                    if (ag_2.f().it(String.valueOf(adType))
                            && ag_2.f().wj()) {
                        // w.p and w.i are each checked for null on their own, so either one can be
                        // missing without stopping the other from getting ci(1).
                        if (w.p(ad) != null) {
                            w.p(ad).ci(1);
                        }
                        if (w.i(ad) != null) {
                            w.i(ad).ci(1);
                        }
                        // The kind 4 play model carries the ad and the slot value (0 when adSlot
                        // is null) before it is passed, with a null second argument, to the video
                        // preload call.
                        it playModel = w.u(4, ad);
                        playModel.u(decrypt_string.decrypt(new int[]{17330, 223, 211, 198, 215, 192, 219, 211, 222, 237, 223, 215, 198, 211}),
                                ad);
                        playModel.u(decrypt_string.decrypt(new int[]{2491, 218, 223, 228, 200, 215, 212, 207}),
                                adSlot != null ? adSlot.oz() : 0);
                        com.bytedance.sdk.openadsdk.core.video.it.f.u(playModel, null);
                    }
                }
            }
        }
        
        // Timing is reported against ads.get(0), the first ad in the response, even if that ad
        // made no controller. With ads [A (on false), B (on true)], the callback gets [B] but the
        // report uses A.
        if (!resultList.isEmpty()) {
            com.bytedance.sdk.openadsdk.core.xz.z.f(ads.get(0),
                    jq.f(adSlot.oz()), startTime);
            callback.u(resultList);
        } else {
            // Reaching -4 means the response had ads, but none of them had on() true.
            callback.u(-4, oe_2.u(-4));
            info.u(-4);
            com.bytedance.sdk.openadsdk.core.oz.f.u(info);
        }
    }
    
    /**
     * 以广告类型 6 请求并加载广告
     * @param context 上下文
     * @param adSlot 广告请求参数
     * @param callback 加载回调
     */
    public void f(final Context context, final com.bytedance.sdk.openadsdk.m.f.z.f adSlot,
                  final com.bytedance.sdk.openadsdk.oz.u.f.u.z callback) {
        // Same flow as the type 5 loader, except that type 6 goes to the request and to the
        // controllers.
        final long startTime = System.currentTimeMillis();
        yj adLoadInfo = new yj();
        
        if (callback instanceof com.bytedance.sdk.openadsdk.core.u.f) {
            adLoadInfo.dr = ((com.bytedance.sdk.openadsdk.core.u.f) callback).u();
        }
        
        f_3.u(adSlot, adLoadInfo, 
                6, new ey_2.f() {
            @Override
            public void u(final com.bytedance.sdk.openadsdk.core.oz.u response,
                          final com.bytedance.sdk.openadsdk.core.oz.f info) {
                x.f(new Runnable() {
                    @Override
                    public void run() {
                        FeedAdLoader.this.f(response, context, adSlot, startTime, callback, info);
                    }
                });
            }
            
            @Override
            public void u(int code, String message, com.bytedance.sdk.openadsdk.core.oz.f info) {
                callback.u(code, message);
                info.u(code);
                com.bytedance.sdk.openadsdk.core.oz.f.u(info);
            }
        });
    }
    
    /**
     * 处理广告类型 6 的响应
     */
    private void f(com.bytedance.sdk.openadsdk.core.oz.u response, Context context, 
                   com.bytedance.sdk.openadsdk.m.f.z.f adSlot, long startTime,
                   com.bytedance.sdk.openadsdk.oz.u.f.u.z callback,
                   com.bytedance.sdk.openadsdk.core.oz.f info) {
        if (response.f() == null || response.f().isEmpty()) {
            callback.u(-3, oe_2.u(-3));
            info.u(-3);
            com.bytedance.sdk.openadsdk.core.oz.f.u(info);
            return;
        }
        
        List<r> ads = response.f();
        List<d> resultList = new ArrayList<>(ads.size());
        
        for (r ad : ads) {
            if (ad.on()) {
                z controller =
                        new z(context, ad,
                                6, adSlot);
                resultList.add(controller);
            }
            
            // Same preload gate as type 5: skipped only when r.u(ad) is true and oe.u(ad) is
            // false.
            if (!(r.u(ad) && !oe.u(ad))) {
                String videoUrl = w.u(ad);
                if (!TextUtils.isEmpty(videoUrl)) {
                    int adType = jq.d(ad);
                    if (ag_2.f().it(String.valueOf(adType))
                            && ag_2.f().wj()) {
                        if (w.p(ad) != null) {
                            w.p(ad).ci(1);
                        }
                        if (w.i(ad) != null) {
                            w.i(ad).ci(1);
                        }
                        it playModel = w.u(4, ad);
                        playModel.u(decrypt_string.decrypt(new int[]{44242, 191, 179, 166, 183, 160, 187, 179, 190, 141, 191, 183, 166, 179}),
                                ad);
                        playModel.u(decrypt_string.decrypt(new int[]{61621, 212, 209, 234, 198, 217, 218, 193}),
                                adSlot != null ? adSlot.oz() : 0);
                        com.bytedance.sdk.openadsdk.core.video.it.f.u(playModel, null);
                    }
                }
            }
        }
        
        // As with type 5, timing is reported for the first ad in the response, not for the first
        // controller.
        if (!resultList.isEmpty()) {
            com.bytedance.sdk.openadsdk.core.xz.z.f(ads.get(0),
                    jq.f(adSlot.oz()), startTime);
            callback.u(resultList);
        } else {
            callback.u(-4, oe_2.u(-4));
            info.u(-4);
            com.bytedance.sdk.openadsdk.core.oz.f.u(info);
        }
    }
    
    /**
     * 以广告类型 9 请求并加载广告
     * @param context 上下文
     * @param adSlot 广告请求参数
     * @param callback 加载回调
     */
    public void u(final Context context, final com.bytedance.sdk.openadsdk.m.f.z.f adSlot,
                  final com.bytedance.sdk.openadsdk.oz.u.f.u.f callback) {
        // This type 9 loader takes a different callback type, and its processing method builds f
        // controllers instead of z.
        final long startTime = System.currentTimeMillis();
        yj adLoadInfo = new yj();
        
        if (callback instanceof com.bytedance.sdk.openadsdk.core.u.f) {
            adLoadInfo.dr = ((com.bytedance.sdk.openadsdk.core.u.f) callback).u();
        }
        
        f_3.u(adSlot, adLoadInfo, 
                9, new ey_2.f() {
            @Override
            public void u(final com.bytedance.sdk.openadsdk.core.oz.u response,
                          final com.bytedance.sdk.openadsdk.core.oz.f info) {
                x.f(new Runnable() {
                    @Override
                    public void run() {
                        FeedAdLoader.this.u(response, context, adSlot, startTime, callback, info);
                    }
                });
            }
            
            @Override
            public void u(int code, String message, com.bytedance.sdk.openadsdk.core.oz.f info) {
                callback.u(code, message);
                info.u(code);
                com.bytedance.sdk.openadsdk.core.oz.f.u(info);
            }
        });
    }
    
    /**
     * 处理广告类型 9 的响应
     */
    private void u(com.bytedance.sdk.openadsdk.core.oz.u response, Context context, 
                   com.bytedance.sdk.openadsdk.m.f.z.f adSlot, long startTime,
                   com.bytedance.sdk.openadsdk.oz.u.f.u.f callback,
                   com.bytedance.sdk.openadsdk.core.oz.f info) {
        if (response.f() == null || response.f().isEmpty()) {
            callback.u(-3, oe_2.u(-3));
            info.u(-3);
            com.bytedance.sdk.openadsdk.core.oz.f.u(info);
            return;
        }
        
        List<r> ads = response.f();
        // Controllers here are collected as m.f.f.oe items, the element type the type 9 callback
        // receives.
        List<com.bytedance.sdk.openadsdk.m.f.f.oe> resultList = new ArrayList<>(ads.size());
        
        for (r ad : ads) {
            if (ad.on()) {
                f controller =
                        new f(context, ad,
                                9, adSlot);
                resultList.add(controller);
            }
            
            // Unlike types 5 and 6, there is no r.u/oe.u gate here: any ad with a non-empty video
            // URL can be preloaded if the type and wj() checks pass.
            String videoUrl = w.u(ad);
            if (!TextUtils.isEmpty(videoUrl)) {
                int adType = jq.d(ad);
                if (ag_2.f().it(String.valueOf(adType))
                        && ag_2.f().wj()) {
                    if (w.p(ad) != null) {
                        w.p(ad).ci(1);
                    }
                    if (w.i(ad) != null) {
                        w.i(ad).ci(1);
                    }
                    it playModel = w.u(4, ad);
                    playModel.u(decrypt_string.decrypt(new int[]{10920, 197, 201, 220, 205, 218, 193, 201, 196, 247, 197, 205, 220, 201}),
                            ad);
                    playModel.u(decrypt_string.decrypt(new int[]{24838, 103, 98, 89, 117, 106, 105, 114}),
                            adSlot != null ? adSlot.oz() : 0);
                    com.bytedance.sdk.openadsdk.core.video.it.f.u(playModel, null);
                }
            }
        }
        
        if (!resultList.isEmpty()) {
            com.bytedance.sdk.openadsdk.core.xz.z.f(ads.get(0),
                    jq.f(adSlot.oz()), startTime);
            callback.u(resultList);
        } else {
            // -4 when the response had ads but none had on() true, as in the other two paths.
            callback.u(-4, oe_2.u(-4));
            info.u(-4);
            com.bytedance.sdk.openadsdk.core.oz.f.u(info);
        }
    }
}
