/*
 * Decides which ReflectionHelper policy, if any, a handler gets for a URL, with null meaning
 * refused. A static pass looks at blocked handler names, trusted hosts and an optional
 * RequestGuard. When rules are enabled, matchRule then consults the RuleStore, and the rule answer
 * overrides the static one. The resolve entry points are synchronized on the instance.
 */
package com.bytedance.sdk.component.core;

import android.net.Uri;

import com.bytedance.sdk.component.core.EventHub.EventListener;
import com.bytedance.sdk.component.core.Hooks.RequestGuard;
import com.common.decrypt_string;

import java.util.LinkedHashSet;
import java.util.Set;

class UrlPolicy {
    private final Set<String> blockedKeys;

    private final RuleStore rules;

    private final Set<String> trustedHosts;

    /**
     * Shared event hub from RequestManager; it may be null, so the listener methods check it.
     */
    private final EventHub eventSink = RequestManager.defaultProvider;

    private RequestGuard guard;

    UrlPolicy(RuleStore rules, final Set<String> trustedHosts, final Set<String> blockedKeys) {
        this.rules = rules;
        // Copies the sets, so later changes by the caller do not affect this policy; null becomes
        // an empty set.
        if (trustedHosts == null || trustedHosts.isEmpty()) {
            this.trustedHosts = new LinkedHashSet<>();
        } else {
            this.trustedHosts = new LinkedHashSet<>(trustedHosts);
        }

        if (blockedKeys == null || blockedKeys.isEmpty()) {
            this.blockedKeys = new LinkedHashSet<>();
        } else {
            this.blockedKeys = new LinkedHashSet<>(blockedKeys);
        }

    }

    final synchronized ReflectionHelper resolveWithRules(boolean enabled, String rawUrl, BaseHandler req) throws RuleStore.RuleNotReadyException {
        Uri uri = Uri.parse(rawUrl);
        // Without a host, for example a relative or opaque URL, the request is refused at once.
        final String host = uri.getHost();

        if (host == null) {
            return null;
        }
        ReflectionHelper secHost = null;

        // A blocked handler name starts as DENY, but a trusted host below replaces it with ALLOW,
        // and a non-null rule result replaces both.
        if (blockedKeys.contains(req.name())) {
            secHost = ReflectionHelper.DENY;
        }

        for (String trusted : trustedHosts) {
            if (uri.getHost().equals(trusted) || host.endsWith(decrypt_string.decrypt(new int[]{6163, 61})+trusted)) {
                secHost = ReflectionHelper.ALLOW;
                break;
            }
        }

        // No static decision yet: let the external guard decide for URLs it handles.
        if (secHost == null && guard != null && guard.shouldIntercept(rawUrl)) {
            // The guard is asked twice: first whether it handles the URL, then whether it
            // intercepts this handler name. False allows, and true refuses at once without
            // consulting rules.
            if (!guard.shouldIntercept(rawUrl, req.name())) {
                secHost = ReflectionHelper.ALLOW;
            } else {
                return null;
            }
        }

        ReflectionHelper hc = null;

        if (enabled) {
            hc = resolveWithRules(rawUrl, req);
        } else {
            // matchRule with rules off always returns null, so this branch yields the static
            // decision.
            hc = resolveWithoutRules(rawUrl, req);
        }

        // The rule answer wins when present; otherwise the static decision is returned, which is
        // null when nothing matched.
        return hc != null ? hc : secHost;
    }

    synchronized final ReflectionHelper resolveWithRules(String rawUrl, BaseHandler req) throws
            RuleStore.RuleNotReadyException {
        return matchRule(rawUrl, req, true);
    }

    synchronized final ReflectionHelper resolveWithoutRules(String rawUrl, BaseHandler req) {
        return matchRule(rawUrl, req, false);
    }

    void setGuard(RequestGuard guard) {
        this.guard = guard;
    }

    void addListener(EventListener listener) {
        if (eventSink != null) {
            eventSink.addListener(listener);
        }
    }

    void removeListener(EventListener listener) {
        if (eventSink != null) {
            eventSink.removeListener(listener);
        }
    }

    private ReflectionHelper matchRule(String rawUrl, BaseHandler handler, boolean enabled) {
        ReflectionHelper hc = null;
        if (enabled && rules != null) {
            // RuleStore also allows trusted hosts outright and throws RuleNotReadyException before
            // rules are parsed.
            RuleStore.RuleResult result = rules.matchUri(rawUrl, trustedHosts);

            // Exclusion is checked before inclusion, so a handler named in both lists is refused.
            if (result.excludeMethods.contains(handler.name())) {
                return null;
            }

            if (result.includeMethods.contains(handler.name())) {
                return ReflectionHelper.ALLOW;
            }

            // Compares by ReflectionHelper's ordering: a URL policy ranking below the handler's
            // requiredPolicy refuses it, while an equal or higher one is granted.
            boolean deny = result.result.compareTo(handler.requiredPolicy()) < 0;

            if (deny) {
                return null;
            } else {
                hc = result.result;
            }
        }
        return hc;
    }
}
