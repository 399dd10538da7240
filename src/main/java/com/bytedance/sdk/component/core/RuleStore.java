/*
 * Holds URL access rules parsed from JSON, grouped by domain key, and matches a URL against them.
 * update parses the rules, empties the result cache and saves the JSON to the CacheStore under a
 * key derived from configKey. matchUri denies URLs without an authority and allows trusted hosts
 * outright. For any other URL it returns a cached or freshly computed RuleResult for the URL cut
 * down to scheme, authority and path. Until rules have been parsed once, lookups throw
 * RuleNotReadyException.
 */
package com.bytedance.sdk.component.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.core.Hooks.CacheStore;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RuleStore {
    private final String configKey;

    /**
     * Results keyed by the URL reduced to scheme, authority and path, so URLs that differ only in
     * query or fragment share one entry.
     */
    private final LruCache<String, RuleResult> resultCache;

    private final CacheStore store;

    /**
     * Rule lists keyed by the domain string from the JSON; lookups use registrableDomain of the
     * URL host, so keys must be in that form to match.
     */
    private final Map<String, List<UrlRule>> rulesByKey = new ConcurrentHashMap<>();

    /**
     * Set by the first parseRules, even one that failed part way; volatile so a lookup on another
     * thread sees it.
     */
    private volatile boolean ready = false;

    RuleStore(String configKey, int maxSize, CacheStore store, Executor executor, JSONObject json) {
        this.configKey = configKey;
        // A non-positive size falls back to 16 entries, since LruCache rejects a size of zero or
        // less.
        if (maxSize <= 0) {
            this.resultCache = new LruCache<>(16);
        } else {
            this.resultCache = new LruCache<>(maxSize);
        }
        this.store = store;
        if (json == null) {
            // Without initial JSON nothing is parsed and ready stays false; the store gets an
            // empty callback under the config key, and update must run before lookups succeed.
            store.put(configKeyFor(configKey), new CacheStore.EmptyCacheCallback() {
            });
        } else {
            update(json);
        }
    }

    void update(JSONObject json) {
        parseRules(json);
        // Cached results were computed from the old rules, so they are dropped after reparsing.
        resultCache.evictAll();
        store.put(configKeyFor(configKey), json.toString());
    }

    RuleResult matchUri(String raw, Set<String> trustedHosts) {
        Uri uri = Uri.parse(raw);

        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String path = uri.getPath();

        final String cleanUri = new Uri.Builder().scheme(scheme).authority(authority).path(path).toString();

        RuleResult result = new RuleResult();
        // A URL with no authority, such as a relative path, is denied without caching.
        if (authority == null || authority.isEmpty()) {
            result.result = ReflectionHelper.DENY;
            return result;
        }

        // Trusted hosts are compared against the whole authority, including any port, and win over
        // every rule; these answers are not cached.
        for (String trusted : trustedHosts) {
            if (authority.equals(trusted) || authority.endsWith(decrypt_string.decrypt(new int[]{35077, 43})+trusted)) {
                result.result = ReflectionHelper.ALLOW;
                return result;
            }
        }

        // A cache hit skips rulesFor and its ready check; entries exist only after a lookup that
        // passed that check.
        RuleResult cachedResult = resultCache.get(cleanUri);
        if (cachedResult != null) {
            return cachedResult;
        }

        return lookupRules(cleanUri);
    }

    private void parseRules(JSONObject json) {
        // Old rules are removed first, so a parse error leaves only the domains read before the
        // failure.
        rulesByKey.clear();

        String key = decrypt_string.decrypt(new int[]{29186, 97, 109, 108, 118, 103, 108, 118});
        try {
            JSONObject rulesObj = json.getJSONObject(key);
            Iterator<String> keyIter = rulesObj.keys();

            while (keyIter.hasNext()) {
                String domain = keyIter.next();
                JSONArray rulesArr = rulesObj.getJSONArray(domain);

                List<UrlRule> urlRules = new LinkedList<>();
                // The list is stored before it is filled, so a bad rule leaves its domain with
                // only the rules parsed ahead of it.
                rulesByKey.put(domain, urlRules);

                for (int idx = 0; idx < rulesArr.length(); idx++) {
                    urlRules.add(parseRule(rulesArr.getJSONObject(idx)));
                }
            }
        } catch (JSONException e) {
            BridgeLogger.error(decrypt_string.decrypt(new int[]{56092, 76, 125, 110, 111, 121, 60, 127, 115, 114, 122, 117, 123, 105, 110, 125, 104, 117, 115
                    , 114, 111, 60, 122, 125, 117, 112, 121, 120, 48, 60, 110, 121, 111, 108, 115
                    , 114, 111, 121, 38, 60})+ json.toString(), e);
        }

        // Reached after success and after a logged JSON error alike, so lookups proceed with
        // whatever was parsed.
        ready = true;
    }

    /**
     * Combines every matching rule for the URL's domain; each pattern is tried with find, so it
     * may match anywhere in the URL.
     */
    private RuleResult lookupRules(String cleanUri) throws RuleNotReadyException {
        RuleResult overallResult = new RuleResult();
        Uri uri = Uri.parse(cleanUri);

        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        final String domainId = registrableDomain(authority);

        // Denies without caching when the scheme or authority is missing or the host has too few
        // parts for a domain key.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority) || domainId == null) {
            overallResult.result = ReflectionHelper.DENY;
            return overallResult;
        }

        List<UrlRule> urlRules = this.rulesFor(domainId);
        // A domain with no rules gets the default DENY result, which is not cached, so it is
        // looked up again each time.
        if (urlRules == null) {
            return overallResult;
        }

        for (UrlRule rule : urlRules) {
            Matcher matcher = rule.pattern.matcher(cleanUri);

            // 规则匹配
            if (matcher.find()) {
                // high priority value overrides lower ones when present.
                if (rule.policy.compareTo(overallResult.result) >= 0) {
                    overallResult.result = rule.policy;
                }
                // Method lists are unioned over all matching rules, whatever their policy.
                overallResult.includeMethods.addAll(rule.includeMethods);
                overallResult.excludeMethods.addAll(rule.excludeMethods);
            }
        }

        // Only results that went through the rule list are cached.
        resultCache.put(cleanUri, overallResult);

        return overallResult;
    }

    /**
     * Splits the host with a constant pattern. Fewer than two parts gives null and exactly two
     * returns the host unchanged; parts a, b, c give b plus a constant separator plus c.
     */
    private static String registrableDomain(String host) {
        if (host == null) {
            return null;
        }
        String[] parts = host.split(decrypt_string.decrypt(new int[]{51884, 247, 130, 241}));

        if (parts.length < 2) {
            return null;
        }

        if (parts.length == 2) {
            return host;
        }

        return parts[parts.length - 2] + decrypt_string.decrypt(new int[]{22548, 58}) + parts[parts.length - 1];
    }

    private List<UrlRule> rulesFor(String key) throws RuleNotReadyException {
        // Thrown until parseRules has run once; the exception is unchecked because it extends
        // IllegalStateException.
        if (!ready) {
            throw new RuleNotReadyException(decrypt_string.decrypt(new int[]{2977, 241, 196, 211, 204, 200, 210, 210, 200, 206, 207, 129, 194, 206, 207, 199, 200, 198
                    , 129, 200, 210, 129, 206, 212, 213, 197, 192, 213, 196, 197, 128}));
        }

        return rulesByKey.get(key);
    }

    /**
     * Pattern and policy are required and throw JSONException when absent; the include and exclude
     * method arrays are optional and become empty lists.
     */
    private static UrlRule parseRule(JSONObject json) throws JSONException {
        UrlRule rule = new UrlRule();
        // An invalid regex throws PatternSyntaxException, which parseRules does not catch, since
        // it catches only JSONException.
        rule.pattern = Pattern.compile(json.getString(decrypt_string.decrypt(new int[]{64309, 69, 84, 65, 65, 80, 71, 91})));
        rule.policy = ReflectionHelper.parse(json.getString(decrypt_string.decrypt(new int[]{63240, 111, 122, 103, 125, 120})));

        rule.includeMethods = new ArrayList<>();
        JSONArray tmpArr = json.optJSONArray(decrypt_string.decrypt(new int[]{11264, 105, 110, 99, 108, 117, 100, 101, 100, 95, 109, 101, 116, 104, 111, 100
                , 115}));

        if (tmpArr != null) {
            for (int idx = 0; idx < tmpArr.length(); idx++) {
                String method = tmpArr.getString(idx);
                rule.includeMethods.add(method);
            }
        }

        rule.excludeMethods = new ArrayList<>();
        tmpArr = json.optJSONArray(decrypt_string.decrypt(new int[]{50044, 25, 4, 31, 16, 9, 24, 25, 24, 35, 17, 25, 8, 20, 19, 24
                , 15}));

        if (tmpArr != null) {
            for (int idx = 0; idx < tmpArr.length(); idx++) {
                String method = tmpArr.getString(idx);
                rule.excludeMethods.add(method);
            }
        }

        return rule;
    }

    /**
     * Prefixes configKey with a constant, so each configuration gets its own entry in the
     * CacheStore.
     */
    private static String configKeyFor(String configKey) {
        return decrypt_string.decrypt(new int[]{39923, 144, 156, 158, 221, 145, 138, 135, 150, 151, 146, 157, 144, 150, 221, 154, 150, 128, 221, 132, 150, 145
                , 221, 153, 128, 145, 129, 154, 151, 148, 150, 193, 221, 163, 150, 129, 158, 154
                , 128, 128, 154, 156, 157, 176, 156, 157, 149, 154, 148, 221})+configKey;
    }

    /**
     * One parsed rule: a URL pattern, the policy it grants, and the method names that UrlPolicy
     * forces to be allowed or refused.
     */
    private static final class UrlRule {
        Pattern pattern;

        ReflectionHelper policy;

        List<String> includeMethods;

        List<String> excludeMethods;
    }

    /**
     * Merged outcome for a URL; it starts as DENY with empty method sets, which is also what an
     * unmatched URL gets.
     */
    static final class RuleResult {
        ReflectionHelper result = ReflectionHelper.DENY;
        Set<String> includeMethods = new HashSet<>();
        Set<String> excludeMethods = new HashSet<>();
    }

    /**
     * Unchecked, so it passes through methods that do not declare it, up to the catch in
     * RequestDispatcher.dispatch.
     */
    static class RuleNotReadyException extends IllegalStateException {
        RuleNotReadyException(String message) {
            super(message);
        }
    }
}
