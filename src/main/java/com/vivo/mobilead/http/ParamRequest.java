/*
 * Sends a request whose parameters are placed either in the URL or in the map from getParams, and
 * turns the JSON reply into a result object. The constructor makes sure a parameter map exists and
 * fills it with device info. getUrl builds the URL once, passing the parameters through
 * NativeManager and recording success with setRunning. parse reads the body, decodes it with a
 * header charset, runs it through HttpHelper.passThrough and hands the JSONObject to the supplied
 * parser.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.ParamReplacer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.parser.BaseResponseParser;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose parameters either go into the URL or stay in the map returned by getParams,
 * depending on getType().
 */
public class ParamRequest extends AbstractRequest {

	protected HashMap<String, String> params;
	private String builtUrl;// 请求地址
	private BaseResponseParser responseParser;

	public ParamRequest(int method, String url, HashMap<String, String> requestParams,
			Listener listener, BaseResponseParser parser) {
		super(method, url, listener);
		this.params = requestParams;
		this.responseParser = parser;
		setCancelled(true);
		// A null map is replaced with an empty one so that fillDeviceInfo always has a map to
		// write into.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		RequestParams.fillDeviceInfo(this.params);
	}


	@Override
	public Map<String, String> getParams() {
		return params;
	}

	@Override
	public String getUrl() {
		// The URL is built once and cached in builtUrl. Later calls return it unchanged, along with
		// any params replaced while building it.
		if (TextUtils.isEmpty(builtUrl)) {
			String baseUrl = super.getUrl();
			int type = getType();
			String tag = decrypt_string.decrypt(new int[]{11092, 17, 58, 32, 61, 32, 45, 6, 49, 37, 33, 49, 39, 32});
			// Only the branch that keeps the base URL catches failures; an exception thrown in the
			// type 1 branch propagates out of getUrl.
			boolean success = true;

			if (type == 1) {// 参数拼接到请求地址中
				// The map returned by NativeManager replaces params before applyParams merges it
				// into the URL.
				params = NativeManager.getInstance().getParams(VivoAdHelper.from().getContext(), params, baseUrl);
				builtUrl = RequestParams.applyParams(baseUrl, params);
				VADLog.d(tag, decrypt_string.decrypt(new int[]{25602, 114, 112, 109, 97, 103, 113, 113, 87, 112, 110, 56}) + baseUrl);
			} else {
				// The URL stays as given, and the parameters reach the request through getParams
				// instead.
				builtUrl = baseUrl;
				try {
					params = NativeManager.getInstance().getParams(VivoAdHelper.from().getContext(), params, builtUrl);
				} catch (Throwable e) {
					String appId = decrypt_string.decrypt(new int[]{11117});
					// All three report fields start with the same fallback value, which is kept
					// when params is null.
					String paramType = appId;
					String platform = appId;
					if (params != null) {
						appId = params.get(decrypt_string.decrypt(new int[]{51439, 159, 155, 150, 159, 138}));
						paramType = params.get(decrypt_string.decrypt(new int[]{24251, 201, 222, 202, 242, 223}));
						platform = params.get(decrypt_string.decrypt(new int[]{5047, 199, 216, 196, 222, 195, 222, 216, 217, 254, 211}));
					}
					ParamReplacer.getInstance().reportError(e, true, appId, paramType, platform);
					VOpenLog.w(tag, tag + e.getMessage());
					success = false;
				}
			}
			// Called only while building, so the flag reflects the first successful build.
			setRunning(success);
		}
		// Because the cache test is TextUtils.isEmpty, an empty result is rebuilt on every call.
		return builtUrl;
	}

	@Override
	public Object parse(HttpResponse response) throws RequestException{
		String errMessage = decrypt_string.decrypt(new int[]{28383, 68527, 69041, 124732, 67919, 78301, 78055, 102867, 77861,
				124273, 130834, 124170});
		String encodingMessage = decrypt_string.decrypt(new int[]{38961, 65, 80, 67, 66, 84, 17, 84, 95, 69, 88, 69, 72, 99, 84, 64,
				68, 84, 66, 69, 17, 95, 84, 69, 70, 94, 67, 90, 17, 67, 84, 66, 65, 94, 95, 66, 84});
		String backStr = decrypt_string.decrypt(new int[]{63848, 45, 6, 28, 1, 28, 17, 58, 13, 25, 29, 13, 27, 28});
		try {
			// If the stream read fails, the body stays empty instead of ending parse here.
			byte[] responseData = new byte[0];
			try {
				responseData = HttpHelper.readAllBytes(response.inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Map<String, String> headers = response.headers;
			String charset = HttpHelper.getParamFromHeader(headers, decrypt_string.decrypt(new int[]{25871, 122, 123, 105, 34, 55}));
			// An unsupported charset name throws UnsupportedEncodingException, which the outer
			// catch logs before the final 402121 exception.
			String result = new String(responseData, charset);
			JSONObject jsonObject;
			try {
				String jsonStr = HttpHelper.passThrough(result);
				// The JSON is parsed from the text returned by passThrough, not from the raw body.
				jsonObject = new JSONObject(jsonStr);
				VADLog.d(backStr, decrypt_string.decrypt(new int[]{12172, 255, 233, 254, 250, 233, 254, 172, 254,
						233, 255, 249, 224, 248, 182, 172}) + jsonStr);
			} catch (JSONException e) {
				VADLog.e(backStr, decrypt_string.decrypt(new int[]{58753, 229, 228, 226, 243, 248, 241, 245, 161, 228,
						239, 245, 232, 245, 248, 161, 243, 228, 242, 241, 238, 239, 242, 228, 161, 203, 210, 206,
						207, 196, 249, 226, 228, 241, 245, 232, 238, 239, 173, 161}), e);
				// A JSON syntax error gets code 402120, while any other failure gets 402121.
				throw new RequestException(402120, decrypt_string.decrypt(new int[]{20963, 78995, 78477, 120832, 79475, 65561, 115962,
						110319, 69401, 121421, 114734, 121398}));
			} catch (Exception e) {
				VADLog.e(backStr, decrypt_string.decrypt(new int[]{57950, 58, 59, 61, 44, 39, 46, 42, 126, 59, 48, 42,
						55, 42, 39, 126, 44, 59, 45, 46, 49, 48, 45, 59, 126, 27, 38, 61, 59, 46, 42, 55, 49,
						48, 114, 126}), e);
				throw new RequestException(402121, errMessage);
			}
			// With no parser, a successful parse returns null.
			return responseParser != null ? responseParser.parse(jsonObject) : null;
		} catch (UnsupportedEncodingException e) {
			VADLog.e(backStr, encodingMessage, e);
		} catch (JSONException e) {
			VADLog.e(backStr, encodingMessage, e);
		}
		// Reached only after one of the outer catches has logged its error.
		throw new RequestException(402121, errMessage);
	}
}
