package com.qq.e.comm.plugin.domain;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * The prober's mode-3 strategy over the configured host list. Like the other strategies'
 * ({@link HostRetryManager#requestHostCheck}, {@link DomainManager#fetchHosts}) its check runs
 * hidden, so nothing is checked here.
 */
public class HostChecker {
    private static final HostChecker INSTANCE = new HostChecker();

    public static HostChecker getInstance() {
        return INSTANCE;
    }

    /** A host name the domain config may hand out: a plain domain name, no scheme, port or path. */
    public static boolean isValid(String host) {
        return !TextUtils.isEmpty(host) && Patterns.DOMAIN_NAME.matcher(host).matches();
    }

    public void requestHostCheck(java.util.List<String> hosts, boolean enforce) {
    }
}
