/*
 * Turns one event JSON object into a primary action plus a list of further actions. Each action
 * string is parsed by ActionParser together with a shared parameter object. The parse method is
 * the only place in the shown code where the two fields are set.
 */
package com.bytedance.adsdk.ugeno.event;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件配置模型。
 * 解析事件定义，包含主要动作和副动作列表。
 */
public class EventConfig {

    private EventAction primary;
    private List<EventAction> actions;

    public EventAction getPrimary() {
        return primary;
    }

    public List<EventAction> getActions() {
        return actions;
    }

    /**
     * 解析事件 JSON 对象为 EventConfig。
     *
     * @param event     事件定义 JSON
     * @param parameter 参数定义 JSON
     * @return 解析后的 EventConfig 实例
     */
    public static EventConfig parse(JSONObject event,
                                    JSONObject parameter) {
        if (event == null) {
            return null;
        }
        EventConfig config = new EventConfig();
        // The primary action is read as a plain string. A missing key gives an empty string rather
        // than null, and that string is still handed to ActionParser.
        String primary = event.optString(decrypt_string.decrypt(new int[]{49937, 126, 127}));
        JSONArray actions = event.optJSONArray(decrypt_string.decrypt(new int[]{51112, 192, 201, 198, 204, 196, 205, 218, 219}));

        config.primary = ActionParser.parse(primary, parameter);

        // This check runs after the primary action has been parsed. An event that has a primary
        // action but no action array, or an empty one, therefore yields null, and the parsed
        // primary is dropped with it.
        if (actions == null || actions.length() <= 0) {
            return null;
        }

        List<EventAction> actionList = new ArrayList<>();
        for (int i = 0; i < actions.length(); i++) {
            EventAction al = ActionParser.parse(actions.optString(i), parameter);
            // Entries that ActionParser returns null for are skipped, so the list can end up empty
            // while the config is still returned. For example, three entries with one rejected
            // give two actions.
            if (al == null) {
                continue;
            }
            actionList.add(al);
        }

        config.actions = actionList;
        return config;
    }

    /**
     * 事件动作定义。
     * 包含动作名称、目标对象及参数。
     */
    public static class EventAction {
        /**
         * Until setAction is called, action holds a fixed default name, while target and params
         * stay null.
         */
        private String action = decrypt_string.decrypt(new int[]{62511, 72, 67, 64, 77, 78, 67});
        private String target;
        private Map<String, String> params;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            // Builds a debug string from fixed prefixes plus the three fields. A null target or
            // null params print as the text null.
            return decrypt_string.decrypt(new int[]{6092, 141, 175, 184, 165, 163, 162, 183, 191, 175, 164, 169, 161, 169, 241, 235}) + action + '\'' +
                    decrypt_string.decrypt(new int[]{56963, 175, 163, 237, 226, 238, 230, 190, 164}) + target + '\'' +
                    decrypt_string.decrypt(new int[]{38370, 206, 194, 146, 131, 144, 131, 143, 145, 223}) + params +
                    '}';
        }
    }
}
