/*
 * Fetcher step that, when the request's extras name one of three recognised modes, asks
 * DomainManager for a replacement host and sends the request there directly over HttpURLConnection
 * before handing it to the rest of the chain. Requests that skip interceptors, carry no extras,
 * have no mode or an empty URL, or get no usable replacement go straight to call.proceed
 * unchanged. Each mode has its own success test. A pass resets the DomainManager fail count and
 * returns the direct response, while an exception or a failed test falls back to call.proceed.
 * doRequest builds the direct connection through configureConnection and then prepareMethod, in
 * that order.
 */
package com.qq.e.comm.plugin.http;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.domain.DomainManager;
import com.qq.e.comm.plugin.domain.NetworkProber;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.NetworkUtil;

import java.io.BufferedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CachedRequestHandler implements Fetcher {
   /**
    * Log tag is NetworkProber's simple name, so this handler's messages appear under that class's
    * tag.
    */
   private static final String TAG = NetworkProber.class.getSimpleName();

   @Override
   public HttpResponse execute(Fetcher.FetchCall call) throws Exception {
      HttpRequest request = call.request();
      // The skip flag bypasses all host replacement, even when extras are present.
      if(request.shouldSkipInterceptors()) {
         return call.proceed(request);
      } else {
         Map<String, String> configInfo = request.getExtras();
         if(configInfo != null) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{26078, 171, 173, 187, 254, 151, 159, 141, 254, 187, 166, 174, 254, 182, 177, 173, 170}));
            // The mode is read from the extras under a fixed key; a null value means no
            // replacement is tried.
            String protocolName = configInfo.get(decrypt_string.decrypt(new int[]{8985, 80, 88, 74, 70, 75, 92, 72, 70, 77, 64, 73, 92}));
            String finalUrl = request.getUrl();
            if(protocolName != null && !TextUtils.isEmpty(finalUrl)) {
               String url = request.getUrlWithQuery();
               // processUrl runs on the full URL with its query, so replaceHost works on the
               // rewritten URL rather than the raw one.
               url = UrlRewriter.processUrl(url, 1);
               // -1 matches no case in the second switch, so an unrecognised mode reaches the
               // plain proceed at the end.
               byte protocolIndex = -1;
               // Switching on hashCode with an equals check in each case is how a string switch is
               // dispatched; a different string with the same hash leaves the index at -1.
               switch(protocolName.hashCode()) {
               case 99:
                  if(protocolName.equals(decrypt_string.decrypt(new int[]{11563, 72}))) {
                     protocolIndex = 0;
                  }
                  break;
               case 118:
                  if(protocolName.equals(decrypt_string.decrypt(new int[]{47625, 127}))) {
                     protocolIndex = 1;
                  }
                  break;
               case 3484:
                  if(protocolName.equals(decrypt_string.decrypt(new int[]{65021, 144, 148}))) {
                     protocolIndex = 2;
                  }
               }

               // Try the request on a replacement host first; on failure fall back to the original chain
               Pair res;
               HttpResponse response;
               int statusCode;
               switch(protocolIndex) {
               case 0:
                  // replaceHost returns a pair whose first element is a Boolean flag and whose
                  // second is the URL to use; if the flag is false or the URL is empty, the case
                  // breaks and the original request is proceeded unchanged.
                  res = DomainManager.getInstance().replaceHost(url, decrypt_string.decrypt(new int[]{11563, 72}));
                  Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{34106, 115, 123, 105, 26, 89, 26, 95, 66, 74, 26, 82, 85, 73, 78, 26}) + res);
                  if(((Boolean)res.first).booleanValue() && !TextUtils.isEmpty((CharSequence)res.second)) {
                     try {
                        response = this.doRequest((String)res.second, request);
                        // A null response counts as status 0, which fails every mode's success
                        // test and so leads to the fallback.
                        statusCode = response == null?0:response.getStatusCode();
                        // Mode 0 accepts 200, or a redirect code when the request does not follow
                        // redirects, because the redirect response itself is then the final
                        // answer.
                        if(statusCode == 200 || NetworkUtil.isRedirectCode(statusCode) && !request.isFollowRedirects()) {
                           DomainManager.getInstance().resetFailCount();
                           return response;
                        }
                     } catch (Exception e) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{9857, 226, 179, 161, 228, 187, 161}) + e);
                     }

                     Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{59946, 73, 24, 10, 89, 94, 75, 88, 94, 10, 78, 69, 93, 68, 77, 88, 75, 78, 79}));
                     // The fallback sends the original request down the rest of the chain, and its
                     // response is returned whatever its status.
                     response = call.proceed(request);
                     statusCode = response == null?0:response.getStatusCode();
                     // recordFailure is called only when the fallback passes the same success
                     // test. For example, if the replacement host threw and the chain returned
                     // 200, a failure is recorded; if the chain returned 500, nothing is recorded.
                     if(statusCode == 200 || NetworkUtil.isRedirectCode(statusCode) && !request.isFollowRedirects()) {
                        DomainManager.getInstance().recordFailure();
                     }

                     return response;
                  }
                  break;
               case 1:
                  res = DomainManager.getInstance().replaceHost(url, decrypt_string.decrypt(new int[]{47625, 127}));
                  Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{14910, 119, 127, 109, 30, 72, 30, 91, 70, 78, 30, 86, 81, 77, 74, 30}) + res);
                  if(((Boolean)res.first).booleanValue() && !TextUtils.isEmpty((CharSequence)res.second)) {
                     try {
                        response = this.doRequest((String)res.second, request);
                        statusCode = response == null?0:response.getStatusCode();
                        // Mode 1 accepts only 200 or 204, so a redirect here fails even when
                        // redirects are not followed.
                        if(statusCode == 200 || statusCode == 204) {
                           DomainManager.getInstance().resetFailCount();
                           return response;
                        }
                     } catch (Exception e) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{60439, 97, 37, 55, 114, 45, 55}) + e);
                     }

                     Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{5608, 158, 218, 200, 155, 156, 137, 154, 156, 200, 140, 135, 159, 134, 143, 154, 137, 140, 141}));
                     response = call.proceed(request);
                     statusCode = response == null?0:response.getStatusCode();
                     if(statusCode == 200 || statusCode == 204) {
                        DomainManager.getInstance().recordFailure();
                     }

                     return response;
                  }
                  break;
               case 2:
                  res = DomainManager.getInstance().replaceHost(url, decrypt_string.decrypt(new int[]{65021, 144, 148}));
                  Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{64566, 127, 119, 101, 22, 91, 95, 22, 83, 78, 70, 22, 94, 89, 69, 66, 22}) + res);
                  if(((Boolean)res.first).booleanValue() && !TextUtils.isEmpty((CharSequence)res.second)) {
                     try {
                        response = this.doRequest((String)res.second, request);
                        statusCode = response == null?0:response.getStatusCode();
                        // Mode 2 accepts only 200.
                        if(statusCode == 200) {
                           DomainManager.getInstance().resetFailCount();
                           return response;
                        }
                     } catch (Exception e) {
                        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{34749, 208, 212, 157, 216, 135, 157}) + e);
                     }

                     Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{27867, 182, 178, 251, 168, 175, 186, 169, 175, 251, 191, 180, 172, 181, 188, 169, 186, 191, 190}));
                     response = call.proceed(request);
                     statusCode = response == null?0:response.getStatusCode();
                     if(statusCode == 200) {
                        DomainManager.getInstance().recordFailure();
                     }

                     return response;
                  }
               }

               // Reached when replaceHost gave no usable URL for a known mode, or when the mode
               // matched none of the cases.
               return call.proceed(request);
            } else {
               return call.proceed(request);
            }
         } else {
            return call.proceed(request);
         }
      }
   }

   /**
    * Headers and timeouts are set before prepareMethod, because prepareMethod may connect or open
    * the output stream, and after that HttpURLConnection rejects setRequestProperty.
    */
   private HttpResponse doRequest(String url, HttpRequest request) throws Exception {
      URL mURL = new URL(url);
      HttpURLConnection connection = this.prepareMethod(request, mURL, this.configureConnection(request, (HttpURLConnection)mURL.openConnection()));
      return request.createResponse(connection);
   }

   private HttpURLConnection configureConnection(HttpRequest request, HttpURLConnection connection) {
      Iterator i = request.getHeaders().entrySet().iterator();

      while(i.hasNext()) {
         Entry entry = (Entry)i.next();
         connection.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
      }

      // User-Agent is set after the request's own headers, so it replaces any header of the same
      // name taken from the request.
      connection.setRequestProperty(UserAgent.getUserAgentHeader(), UserAgent.getUserAgent());
      // A connect or read timeout of zero or less falls back to 30000 ms, set separately for each.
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

      return connection;
   }

   private HttpURLConnection prepareMethod(HttpRequest request, URL url, HttpURLConnection connection) throws Exception {
      // Only GET and POST get extra setup; any other method returns the connection as configured.
      switch(request.getMethod()) {
      case GET:
         Logger.logArgs(url.toString(), new Object[0]);
         boolean isFollow = request.isFollowRedirects();
         connection.setInstanceFollowRedirects(isFollow);
         if(isFollow) {
            // connectWithRedirects may hand back a different connection, which replaces the local
            // one and is what the method returns.
            connection = NetworkUtil.connectWithRedirects(connection);
         }
         break;
      case POST:
         connection.setDoOutput(true);
         if(request.isChunkedStreaming()) {
            // A chunk length of 0 lets HttpURLConnection choose its default chunk size.
            connection.setChunkedStreamingMode(0);
         }

         byte[] body = request.getPostData();
         // A null or empty body writes nothing, although doOutput has already been set.
         if(body != null && body.length > 0) {
            BufferedOutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
            outputStream.write(body);
            outputStream.flush();
            outputStream.close();
         }
      }

      return connection;
   }
}
