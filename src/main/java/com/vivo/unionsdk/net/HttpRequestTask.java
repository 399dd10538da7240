/*
 * Performs one HTTP GET or POST as a SafetyTask and reports the outcome to a DataLoadListener.
 * doTask returns at once when ShortcutSetup reports disabled. Otherwise it opens the connection,
 * may add a signature parameter, and writes the body as form fields or JSON. A 200 response with a
 * parser is parsed into a DataResult; any other case either passes the raw stream to a
 * DownloadListener or reports failure. ResponseInfo codes are 0 for request or I/O errors and 1
 * for parse errors. Code 2 covers non-200 or parser-less responses, a null stream and close
 * failures.
 */
package com.vivo.unionsdk.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.ShortcutSetup;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {
   /**
    * Used both to URL-encode parameters and to decode the response body.
    */
   private static final Charset CHARSET = StandardCharsets.UTF_8;
   /**
    * doTask may put a signature entry into this map, and the caller's map is the same object, so
    * the caller sees that entry too.
    */
   private HashMap<String, String> params;
   private String url = null;
   private BaseParser parser = null;
   private DataLoadListener callback = null;
   /**
    * 1 means GET; any other value, including the default 0, means POST.
    */
   private int method = 0;
   /**
    * When true, doTask adds a content header and sends the parameters as a JSON object instead of
    * a form query.
    */
   private boolean useJson = false;

   public HttpRequestTask(HashMap<String, String> params, int method, String url, DataLoadListener callback, BaseParser parser) {
      this.params = params;
      this.url = url;
      this.callback = callback;
      this.parser = parser;
      this.method = method;
   }

   /**
    * Encodes each key and value with URLEncoder in UTF-8 and joins them as key=value&. A null
    * value is replaced by the fallback string. For a map holding a=1 and b="x y", the result is
    * a=1&b=x+y& in the map's iteration order, trailing '&' included. An empty map gives an empty
    * string.
    */
   private String buildQuery(Map<String, String> query) {
      String fallback = decrypt_string.decrypt(new int[]{50780});
      StringBuilder builder = new StringBuilder();

      try {
         for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.append(URLEncoder.encode(entry.getKey(), CHARSET.name())).append('=');
            String value = entry.getValue();
            String encoded = fallback;
            if (value != null) {
               encoded = URLEncoder.encode(value, CHARSET.name());
            }

            builder.append(encoded).append('&');
         }

         return builder.toString();
      } catch (UnsupportedEncodingException e) {
         return fallback;
      }
   }

   @Override
   public void doTask() {
      String closeErrorMessage = decrypt_string.decrypt(new int[]{33368, 59, 52, 55, 43, 61, 120, 61, 32, 59, 61, 40, 44, 49, 55, 54});
      String tag = decrypt_string.decrypt(new int[]{28449, 111, 68, 85, 86, 78, 83, 74, 117, 64, 82, 74});
      if (!ShortcutSetup.getInstance().getEnabled()) {
         return;
      }

      InputStream stream = null;
      HttpURLConnection connection = null;
      try {
         connection = (HttpURLConnection) new URL(this.url).openConnection();
         if (this.method == 1) {
            connection.setRequestMethod("GET");
         } else {
            connection.setRequestMethod("POST");
         }
         // Connect and read are each limited to 5000 ms; a timeout throws and is reported as code
         // 0.
         connection.setConnectTimeout(5000);
         connection.setReadTimeout(5000);
         connection.setDoInput(true);
         connection.setInstanceFollowRedirects(true);
         if (this.useJson) {
            String headerName = decrypt_string.decrypt(new int[]{10677, 246, 218, 219, 193, 208, 219, 193, 152, 225, 204, 197, 208});
            String headerValue = decrypt_string.decrypt(new int[]{19492, 69, 84, 84, 72, 77, 71, 69, 80, 77, 75, 74, 11, 78, 87, 75, 74, 31, 4, 81, 80, 66, 9, 28});
            connection.setRequestProperty(headerName, headerValue);
         }

         // When params is null, no signature is added and no body is written.
         if (this.params != null) {
            // Adds the signature entry to the request parameters when one is produced
            String[] signParam = UrlHelpers.getSignParamForPostRequest(this.params);
            String signKey;
            String signValue;
            // The signature is used only when the helper returns at least two entries and both key
            // and value are non-empty. Otherwise the parameters go out unsigned.
            if (signParam.length > 1) {
               signKey = signParam[0];
               signValue = signParam[1];
            } else {
               signValue = null;
               signKey = null;
            }
            if (!TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(signValue)) {
               this.params.put(signKey, signValue);
            }

            PrintWriter writer = new PrintWriter(connection.getOutputStream());
            if (this.useJson) {
               writer.write(new JSONObject(this.params).toString());
            } else {
               writer.write(buildQuery(this.params));
            }
            writer.flush();
            // Closing the writer also closes the connection's output stream, which finishes the
            // body before the response code is read.
            writer.close();
         }

         // Covers a non-200 status or a missing parser. For statuses of 400 or above,
         // getInputStream throws, so a DownloadListener then gets code 0 from the outer catch.
         if (connection.getResponseCode() != 200 || this.parser == null) {
            // Stream listeners get the raw body; others are told the load failed
            if (this.callback instanceof DownloadListener) {
               stream = connection.getInputStream();
               if (stream == null) {
                  this.callback.onDataLoadFailed(new ResponseInfo(2));
               } else {
                  ((DownloadListener) this.callback).onDataLoaded(stream);
               }
            } else if (this.callback != null) {
               this.callback.onDataLoadFailed(new ResponseInfo(2));
            }
         } else {
            stream = connection.getInputStream();
            // readLine strips line endings, so a fixed separator is appended after each line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, CHARSET));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
               builder.append(line);
               builder.append(decrypt_string.decrypt(new int[]{36133, 40, 47}));
            }

            try {
               // The whole body must parse as one JSON object. A malformed body, a parser
               // exception, or an exception thrown by onDataLoadSucceeded all report code 1.
               DataResult entity = this.parser.parseData(new JSONObject(builder.toString()));
               if (this.callback != null) {
                  this.callback.onDataLoadSucceeded(entity);
               }
            } catch (Exception e) {
               if (this.callback != null) {
                  this.callback.onDataLoadFailed(new ResponseInfo(1));
               }
               String parseErrorMessage = decrypt_string.decrypt(new int[]{23574, 102, 119, 100, 101, 115, 54, 115, 110, 117, 115, 102, 98, 127, 121, 120});
               LOG.e(tag, parseErrorMessage, e);
            }
         }
      } catch (Exception e) {
         // Any earlier exception reports code 0 once: a bad URL, connect or timeout failure, or a
         // write failure.
         if (this.callback != null) {
            this.callback.onDataLoadFailed(new ResponseInfo(0));
         }
         String requestErrorMessage = decrypt_string.decrypt(new int[]{56616, 90, 77, 89, 8, 77, 80, 75, 77, 88, 92, 65, 71, 70});
         LOG.e(tag, requestErrorMessage, e);
      } finally {
         // The stream is closed here even after it was handed to a DownloadListener, so the
         // listener must consume it inside onStreamLoaded. A close failure reports code 2,
         // possibly after a success callback already ran.
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               LOG.e(tag, closeErrorMessage, e);
               if (this.callback != null) {
                  this.callback.onDataLoadFailed(new ResponseInfo(2));
               }
            }
         }
         if (connection != null) {
            // disconnect runs on every path once a connection was opened, including after
            // exceptions.
            connection.disconnect();
         }
      }
   }
}
