/*
 * Starts downloading the rendering templates attached to a list of ads, using one background task
 * for each template found. For each usable ad it picks one template config and schedules a
 * download with that config's URL, type, id, directory, checksum and source id. The listener is
 * called with f() at once when there is nothing to download. Otherwise it is handed to every
 * scheduled download.
 */
package com.bytedance.sdk.openadsdk.core.d;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.x;
import com.bytedance.sdk.component.adexpress.template.it;
import com.bytedance.sdk.component.dr.lb;
import com.bytedance.sdk.component.dr.oe;
import com.bytedance.sdk.openadsdk.core.config.r;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 模版预加载
 */
public class TemplatePreloader {

   /**
    * A null listener makes the whole call do nothing, so no download is started.
    */
   public static void u(List<r> list, x.u listener) {
       if (listener == null) {
           return;
       }
       if (list != null && list.size() > 0) {
           final List<it> templeConfigList = new ArrayList<>();
           for (r ad : list) {
               // Null ads and ads whose pe() is true add no template.
               if (ad == null || ad.pe()) {
                   continue;
               }
               // ty() is preferred, with cs() as the fallback; an ad for which both are null is
               // skipped.
               it tempConfig = ad.ty();
               if (tempConfig == null) {
                   tempConfig = ad.cs();
                   if (tempConfig == null) {
                       continue;
                   }
               }
               templeConfigList.add(tempConfig);
           }

           // Ads were given but none had a template, so the listener gets the same f() call as for
           // a null or empty list.
           if (templeConfigList.size() <= 0) {
               listener.f();
               return;
           }
           for (it ad : templeConfigList) {
               String sourceId = ad.ln;
               final String url = ad.u;
               final String type = ad.z;
               final String id = ad.f;
               final String dirName = ad.it;
               final String md5 = ad.ci;
               // The fallback source id comes from the express module's global z().x() when that
               // object exists, otherwise from a built-in constant; it is used only when the
               // config's ln is empty.
               String def = com.bytedance.sdk.component.adexpress.u.u.u.u().z() != null ?
                       com.bytedance.sdk.component.adexpress.u.u.u.u().z().x() :
                       decrypt_string
                               .decrypt(new int[]{51099});
               if (TextUtils.isEmpty(sourceId))
                   sourceId = def;

               // The anonymous task can capture only final locals, and sourceId may be reassigned
               // above, so it is copied into fname.
               final x.u callback = listener;
               final String fname = sourceId;
               // One named task per template is given to lb.u with the value 10, and each task
               // receives the same listener.
               lb.u(new oe(decrypt_string.decrypt(new int[]{43813,86,68,83,64,113,64,72,85,73,68,81,64})) {
                   @Override
                   public void run() {
                       com.bytedance.sdk.component.adexpress.u.f.x.u().u(url, type, id, dirName, md5, fname, callback);
                   }
               }, 10);
           }
       } else {
           if (listener != null) {
               listener.f();
           }
       }
   }
    
    
}
