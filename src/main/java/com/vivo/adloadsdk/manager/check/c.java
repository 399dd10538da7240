package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.f;

/**
 * Result of one plugin update query: the plugin the server offers, or the failure.
 */
public interface c {

    void a(f task);

    void onFailure(String msg, int code);
}
