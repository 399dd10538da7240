/*
 * Fetcher step that, when the request's extras carry a timeout key with a positive range from
 * NetworkMonitor, sends the request itself over HttpURLConnection with timeouts taken from that
 * range instead of passing it on. loadTimeoutConfig runs first and stores the key and range in
 * instance fields that configureConnection reads later; it also writes the active transport into
 * the request's extras. Requests that skip interceptors or have no usable config go to
 * call.proceed, and an exception during the direct send disconnects and also falls back to
 * call.proceed.
 */
package com.qq.e.comm.plugin.http;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.netstate.NetworkMonitor;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkUtil;

import java.io.BufferedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CachedTimeoutHandler implements Fetcher {
   private static final String TAG = NetworkMonitor.class.getSimpleName();
   /**
    * Key and range are overwritten on every call by loadTimeoutConfig and read by
    * configureConnection during the same execute.
    */
   private String timeoutKey;
   private Pair<Integer, Integer> timeoutRange;

   @Override
   public HttpResponse execute(Fetcher.FetchCall call) throws Exception {
      HttpRequest request = call.request();
      if(request.shouldSkipInterceptors()) {
         Logger.logMessage(NetworkMonitor.TAG, decrypt_string.decrypt(new int[]{2252, 168, 163, 187, 162, 171, 190, 173, 168, 169, 236, 170, 190, 163, 161, 236, 189, 185, 165, 175}));
         return call.proceed(request);
      } else if(!this.loadTimeoutConfig(request)) {
         return call.proceed(request);
      } else {
         String rawUrl = request.getUrlWithQuery();
         String url = UrlRewriter.processUrl(rawUrl, 1);
         HttpURLConnection conn = null;

         try {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{1214, 203, 205, 219, 158}) + CachedTimeoutHandler.class.getSimpleName());
            URL mURL = new URL(url);
            conn = (HttpURLConnection)mURL.openConnection();
            boolean isSwitch = false;
            // With network-type selection on, fetchConnectionPair may swap in another connection,
            // and its Boolean marks that a switch happened. A null connection returns null rather
            // than falling back.
            if(request.isNetTypeEnabled()) {
               Pair networkPair = NetworkUtil.fetchConnectionPair(conn, mURL);
               if(networkPair != null) {
                  conn = (HttpURLConnection)networkPair.first;
                  isSwitch = ((Boolean)networkPair.second).booleanValue();
                  if(conn == null) {
                     return null;
                  }
               }
            }

            conn = this.configureConnection(request, conn);
            conn = this.prepareMethod(request, mURL, conn);
            HttpResponse response = request.createResponse(conn);
            // reportConnection runs only for connections that were not switched.
            if(!isSwitch) {
               NetworkUtil.reportConnection(conn, mURL);
            }

            return response;
         } catch (Exception e) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{61364, 221, 218, 192, 209, 198, 215, 209, 196, 192, 219, 198, 148, 209, 204, 215, 209, 196, 192, 221, 219, 218, 148}) + e);
            // conn is still null if URL parsing or openConnection threw, so there is nothing to
            // disconnect.
            if(conn != null) {
               conn.disconnect();
            }

            return call.proceed(request);
         }
      }
   }

   private HttpURLConnection configureConnection(HttpRequest request, HttpURLConnection connection) {
      Iterator i = request.getHeaders().entrySet().iterator();

      while(i.hasNext()) {
         Entry entry = (Entry)i.next();
         connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
      }

      connection.setRequestProperty(UserAgent.getUserAgentHeader(), UserAgent.getUserAgent());
      // A timeout of zero or less falls back to 30000 ms, which the configured range may then
      // override.
      if(request.getConnectTimeout() > 0) {
         connection.setConnectTimeout(request.getConnectTimeout());
      } else {
         connection.setConnectTimeout(30000);
      }

      if(request.getReadTimeout() > 0) {
         connection.setReadTimeout(request.getReadTimeout());
      } else {
         connection.setReadTimeout(30000);
      }

      // The configured range overrides the timeouts: first is the connect timeout, second the total budget
      if(!TextUtils.isEmpty(this.timeoutKey) && this.timeoutRange != null && this.timeoutRange.first.intValue() > 0 && this.timeoutRange.second.intValue() > 0) {
         connection.setConnectTimeout(this.timeoutRange.first.intValue());
         // The read timeout is the remaining budget. For a range of (3000, 10000), connect is 3000
         // and read is 7000. For (5000, 4000) or (5000, 5000), the difference is not positive, so
         // read falls back to 5000.
         int readTimeout = this.timeoutRange.second.intValue() - this.timeoutRange.first.intValue();
         if(readTimeout <= 0) {
            readTimeout = this.timeoutRange.first.intValue();
         }

         connection.setReadTimeout(readTimeout);
         Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{59718, 53, 35, 50, 102, 50, 47, 43, 35, 41, 51, 50, 102}) + this.timeoutRange.first + decrypt_string.decrypt(new int[]{20843, 71, 75}) + this.timeoutRange.second);
      }

      return connection;
   }

   private HttpURLConnection prepareMethod(HttpRequest request, URL url, HttpURLConnection connection) throws Exception {
      switch(request.getMethod()) {
      case GET:
         Logger.logArgs(url.toString(), new Object[0]);
         boolean isFollow = request.isFollowRedirects();
         connection.setInstanceFollowRedirects(isFollow);
         if(isFollow) {
            connection = NetworkUtil.connectWithRedirects(connection);
         }
         break;
      case POST:
         connection.setDoOutput(true);
         if(request.isChunkedStreaming()) {
            connection.setChunkedStreamingMode(0);
         }

         byte[] body = request.getPostData();
         if(body != null && body.length > 0) {
            BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            outputStream.write(body);
            outputStream.flush();
            outputStream.close();
         }
      }

      return connection;
   }

   /**
    * Returns true only when the extras exist, the key is non-empty and both ends of the range are
    * positive. On success it also writes the active transport into the extras map itself, so later
    * handlers reading the extras see it.
    */
   private boolean loadTimeoutConfig(HttpRequest request) {
      Map<String, String> configInfo = request.getExtras();
      if(configInfo == null) {
         return false;
      } else {
         this.timeoutKey = configInfo.get(decrypt_string.decrypt(new int[]{34230, 248, 243, 226, 233, 229, 226, 228, 247, 226, 243, 241, 239}));
         if(TextUtils.isEmpty(this.timeoutKey)) {
            return false;
         } else {
            this.timeoutRange = NetworkMonitor.getInstance().getRangeByType(this.timeoutKey);
            if(this.timeoutRange != null && this.timeoutRange.first.intValue() > 0 && this.timeoutRange.second.intValue() > 0) {
               Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{31586, 5, 7, 22, 66, 22, 11, 15, 7, 13, 23, 22, 66}) + this.timeoutRange.first + decrypt_string.decrypt(new int[]{19544, 116, 120}) + this.timeoutRange.second);
               String transport = String.valueOf(NetworkMonitor.getInstance().getActiveTransport());
               configInfo.put(decrypt_string.decrypt(new int[]{42617, 58, 44, 43, 43, 60, 55, 45, 38, 55, 60, 45}), transport);
               return true;
            } else {
               return false;
            }
         }
      }
   }
}
