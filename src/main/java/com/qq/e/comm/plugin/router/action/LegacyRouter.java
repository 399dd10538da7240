/*
 * Older bridge router. route does nothing and returns success with null data. navigate handles
 * only bridge URIs, dispatching them straight to the action handler registry, with no processor
 * lookup and no batch expansion. The AdDelegate is only stored and returned through getDelegate.
 */
package com.qq.e.comm.plugin.router.action;

import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.webview.AdDelegate;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.ads.comm.plugin.util.CacheKeyUtil;
import com.qq.ads.comm.plugin.util.Logger;

@Deprecated
public class LegacyRouter extends BaseRouter {

    private final AdDelegate delegate;

    public LegacyRouter(AdWebView host, AdDelegate delegate) {
        super(host);
        this.delegate = delegate;
    }

    public AdDelegate getDelegate() {
        return delegate;
    }

    @Override
    public ActionResult<String> route(String message) {
        return new ActionResult<String>((String) null);
    }

    @Override
    public void navigate(String urlStr) {
        // The page call is made before the URL is checked, so every navigate triggers it,
        // including for non-bridge URLs.
        callScript();

        // All parsing and handler errors are caught and logged, so navigate never throws back to
        // the web view.
        try {
            Uri uri = Uri.parse(urlStr);
            if (!CacheKeyUtil.isBridgeUri(uri)) {
                return;
            }

            ActionRequest action = parseRequest(uri);
            if (action != null) {
                ActionHandler actionHandler = handlers.find(action.getAction());
                if (actionHandler != null) {
                    actionHandler.handle(host, action);
                } else {
                    // An unknown action posts a failure event through the ActionEvent constructor
                    // that omits the trailing code argument.
                    reportEvent(new ActionEvent(action, ActionEvent.FailureType.HANDLER_NOT_FOUND, decrypt_string.decrypt(new int[]{43278, 102, 111, 96, 106, 98, 107, 124, 46, 96, 97, 122, 46, 104, 97, 123, 96, 106, 32})));
                }
            } else {
                // parseRequest returned null because the path did not match or the data was bad.
                // Only a debug line is logged and nothing is sent to the page.
                Logger.logDebug(String.format(decrypt_string.decrypt(new int[]{34266, 138, 187, 168, 169, 191, 144, 137, 136, 191, 171, 175, 191, 169, 174, 136, 191, 174, 175, 168, 180, 250, 148, 175, 182, 182, 246, 168, 191, 171, 143, 168, 182, 231, 255, 169}), urlStr));
            }
        } catch (Throwable e) {
            Logger.logException(String.format(decrypt_string.decrypt(new int[]{2267, 158, 163, 184, 190, 171, 175, 178, 180, 181, 140, 179, 178, 183, 190, 147, 186, 181, 191, 183, 190, 145, 136, 137, 190, 170, 174, 190, 168, 175, 247, 169, 190, 170, 142, 169, 183, 230, 254, 168}), urlStr), e);
        }
    }

}
