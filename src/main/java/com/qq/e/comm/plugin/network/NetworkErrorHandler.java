/*
 * Base HttpCallback that maps a request exception to a numeric error code and a log message, then
 * forwards the code to the subclass's onFailure. handleError is final, so every subclass gets the
 * same mapping. The codes are 3002 for a socket timeout, 3003 for an unknown host, 3001 for a
 * refused or failed connection, 3004 for an SSL handshake failure and 3000 for anything else.
 */
package com.qq.e.comm.plugin.network;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.util.GDTLogger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public abstract class NetworkErrorHandler implements HttpCallback {
	@Override
	public final void handleError(HttpRequest request, Exception e) {
		String message;
		int errorCode;
		// None of these four exception types extends another, so each exception matches at most
		// one branch.
		if (e instanceof SocketTimeoutException) {
			errorCode = 3002;
			message = decrypt_string.decrypt(new int[] { 25294, 73119, 72722, 126795, 67384, 105940, 73119, 72722,
					125241, 69260, 78644, 70014, 81356, 81142 }) + e.getMessage();
		} else if (e instanceof UnknownHostException) {
			errorCode = 3003;
			message = decrypt_string.decrypt(new int[] { 12422, 85975, 85594, 97931, 90985, 83374, 118684, 85975,
					85594, 113521, 89284, 90492, 82742, 94084, 93886 }) + e.getMessage();
		} else if (e instanceof ConnectException) {
			errorCode = 3001;
			message = decrypt_string.decrypt(new int[] { 61491, 102242, 102127, 110385, 110091, 69417, 102242, 102127,
					97220, 105585, 106953, 99203, 110385, 110091 }) + e.getMessage();
		} else if (e instanceof SSLHandshakeException) {
			errorCode = 3004;
			message = decrypt_string.decrypt(new int[] { 61491, 102242, 102127, 110385, 110091, 69417, 102242, 102127,
					97220, 105585, 106953, 99203, 110385, 110091 }) + e.getMessage();
		} else {
			errorCode = 3000;
			message = decrypt_string.decrypt(new int[] { 61491, 102242, 102127, 110385, 110091, 69417, 102242, 102127,
					97220, 105585, 106953, 99203, 110385, 110091 }) + e.getMessage();
		}
		GDTLogger.e(message);
		// The message is logged before onFailure runs, so it is recorded even if the subclass
		// throws.
		onFailure(request, errorCode, e);
	}

	public abstract void onFailure(HttpRequest request, int errorCode, Exception e);
}
