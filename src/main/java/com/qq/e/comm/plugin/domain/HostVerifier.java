/*
 * Hostname verifier bound to a HostRetryManager and a host name: when that host equals a fixed
 * constant and the hostname being checked is a backup host, the certificate is checked against
 * that hostname, and otherwise it must match the stored host.
 */
package com.qq.e.comm.plugin.domain;

import android.text.TextUtils;

import com.common.decrypt_string;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// 满足条件时按备用主机名校验证书，否则按原主机名校验证书
class HostVerifier implements HostnameVerifier {
    final String host;
    final HostRetryManager manager;

    HostVerifier(HostRetryManager manager, String host) {
        this.manager = manager;
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{24744, 198, 221, 196, 196}), this.host) && this.manager.backupHosts.contains(hostname)) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.host, session);
    }
}
