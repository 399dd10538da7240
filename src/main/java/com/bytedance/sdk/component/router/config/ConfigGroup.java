/*
 * Parses one configuration group from JSON and answers which of its items a rule list selects. The
 * constructor reads the object stored under the input's first key. That object holds a name, a
 * deferral flag and an item array; each entry becomes a ConfigItem keyed by its name. The item
 * whose name equals a further group field becomes the default. When the flag is set, item parsing
 * waits until getItem or getDefaultItem is first called. The match methods look up the item named
 * by each rule's key and keep it when the rule's condition evaluates to true against a JSON object
 * merged with the caller's map.
 */
package com.bytedance.sdk.component.router.config;

import android.text.TextUtils;

import com.bytedance.adsdk.func.parse.ExpressionParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigGroup {

    /**
     * Items keyed by ConfigItem name; a later item with the same name replaces an earlier one.
     */
    private final Map<String, ConfigItem> items;
    private ConfigItem defaultItem;
    private String name;
    private String topKey;

    /**
     * Raw group object kept only in deferred mode, so getItem and getDefaultItem can build the
     * items on demand.
     */
    private JSONObject defer;
    private boolean isDefer = false;

    public ConfigGroup(JSONObject json) {
        items = new HashMap<>();
        // Only the first key of the input is used; an input with no keys makes next() throw.
        topKey = json.keys().next();
        final String nameKey = decrypt_string.decrypt(new int[]{37283,213,198,209,208,202,204,205});
        final String deferKey = decrypt_string.decrypt(new int[]{14120,68,73,82,81,100,71,73,76});
        JSONObject jsonGroup = json.optJSONObject(topKey);
        name = jsonGroup.optString(nameKey);
        isDefer = jsonGroup.optBoolean(deferKey);
        // Deferred groups skip item parsing here, so items stays empty and defaultItem stays null
        // until a getter runs parseItems.
        if (!isDefer) {
            parseItems(jsonGroup);
        } else {
            this.defer = jsonGroup;
        }
    }

    private void parseItems(JSONObject jsonGroup) {

        final String itemKey = decrypt_string.decrypt(new int[]{39681,100,119,100,111,117,114});
        JSONArray array = jsonGroup.optJSONArray(itemKey);
        // Each array entry is turned into a ConfigItem and stored by name, in array order.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            ConfigItem item = new ConfigItem(json);
            items.put(item.getName(), item);

            final String dk = decrypt_string.decrypt(new int[]{23840,77,65,73,78});
            // The default name is read from the group, not the item, so the last item whose name
            // equals it becomes the default.
            String itemName = jsonGroup.optString(dk);
            if (item.getName().equals(itemName)) {
                defaultItem = item;
            }
        }
    }

    public ConfigItem getItem(String key) {
        // In deferred mode the items are rebuilt from the stored group before the lookup; put by
        // name replaces entries of the same name.
        if (isDefer) {
            parseItems(defer);
        }
        return items.get(key);
    }

    public ConfigItem getDefaultItem() {
        if (isDefer) {
            parseItems(defer);
        }
        return defaultItem;
    }

    public String getTopKey() {
        return topKey;
    }

    public List<ConfigItem> getPreMatches(ConfigItem configItem, JSONObject jsonUrl, Map<String, Object> jsonMap) {
        List<ConfigItem.Rule> rules = configItem.getPreRules();
        return collectMatches(jsonUrl, jsonMap, rules);
    }

    public List<ConfigItem> getPostMatches(ConfigItem configItem, JSONObject jsonUrl, Map<String, Object> jsonMap) {
        List<ConfigItem.Rule> rules = configItem.getPostRules();
        return collectMatches(jsonUrl, jsonMap, rules);
    }

    /**
     * Walks the rules in order, skipping null rules, rules whose key names no item, and rules
     * whose condition fails; the kept items keep rule order.
     */
    private List<ConfigItem> collectMatches(JSONObject jsonUrl, Map<String, Object> jsonMap, List<ConfigItem.Rule> rules) {
        List<ConfigItem> matches = new ArrayList<>();
        if (rules.isEmpty()) {
            return matches;
        }
        for (ConfigItem.Rule rule : rules) {
            if (rule == null) {
                continue;
            }
            ConfigItem item = getItem(rule.getKey());
            if (item == null) {
                continue;
            }
            if (!matchCondition(rule.getValue(), jsonUrl, jsonMap)) {
                continue;
            }
            matches.add(item);
        }
        return matches;
    }

    private static boolean matchCondition(String criteria, JSONObject jsonUrl, Map<String, Object> jsonMap) {
        // An empty condition, or no map to merge, counts as a match without evaluating anything.
        if (TextUtils.isEmpty(criteria)) {
            return true;
        }
        if (jsonMap == null) {
            return true;
        }
        try {
            for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Copies every non-empty-keyed map entry into jsonUrl, changing the caller's
                // object; a put that throws makes the condition fail.
                jsonUrl.put(key, entry.getValue());
            }
        } catch (Throwable e) {
            return false;
        }
        final String firstSymbol = decrypt_string.decrypt(new int[]{60813,169,246});
        final String lastSymbol = decrypt_string.decrypt(new int[]{23856,77});
        try {
            if (!criteria.startsWith(firstSymbol)
                    || !criteria.endsWith(lastSymbol)) {
                return false;
            }
            // Removes the two leading and one trailing delimiter characters: a ten-character
            // condition keeps characters 2 to 8, seven in all.
            criteria = criteria.substring(2, criteria.length() - 1);
            // Only an evaluation result whose text parses as true yields a match; any other text
            // or any exception gives false.
            return Boolean.parseBoolean(ExpressionParser.parse(criteria).evaluateJson(jsonUrl).toString());
        } catch (Throwable e) {
        }
        return false;
    }

    public List<ConfigItem> getMatches(ConfigItem item, JSONObject jsonUrl, Map<String, Object> jsonMap) {
        List<ConfigItem.Rule> rules = item.getRequests();
        List<ConfigItem> matches = new ArrayList<>();
        // Uses the item's request rules rather than its pre or post rules and keeps getItem's
        // result for each rule whose condition holds.
        for (ConfigItem.Rule rule : rules) {
            if (rule == null) {
                continue;
            }
            if (matchCondition(rule.getValue(), jsonUrl, jsonMap)) {
                matches.add(getItem(rule.getKey()));
            }
        }
        return matches;
    }
}
