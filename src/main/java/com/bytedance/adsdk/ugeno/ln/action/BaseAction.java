/*
 * Builds the action objects that widget events run. The constructor copies the action name, target
 * and parameter map out of an event spec, so a subclass's execute() can work from plain fields and
 * the stored widget. The nested factory chooses the subclass by the spec's target string. A target
 * in a fixed set gives a built-in action, two other target strings give a bind or a listener
 * action, and any other target gives null. Callers of create must therefore check for null before
 * calling execute().
 */
package com.bytedance.adsdk.ugeno.ln.action;

import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public abstract class BaseAction {

    /**
     * Holds the spec's target, the same string the factory switches on; null when the spec was
     * null.
     */
    protected String category;

    protected String kind;

    /**
     * Parameters taken from the spec; subclasses treat a null or empty map as nothing to do.
     */
    protected Map<String, String> attributes;

    protected BaseWidget component;

    protected EventConfig.EventAction spec;

    protected String nodeId;

    public BaseAction(BaseWidget component, String nodeId, EventConfig.EventAction spec) {
        this.component = component;
        this.spec = spec;
        this.nodeId = nodeId;
        // Called from the constructor, so the three spec fields are set before execute can run; a
        // null spec leaves them all null.
        loadSpec();
    }

    private void loadSpec() {
        if (spec == null) {
            return;
        }
        kind = spec.getAction();
        category = spec.getTarget();
        this.attributes = spec.getParams();
    }

    public abstract void execute();

    public static class ActionFactory {
        /**
         * Returns null for a null spec or a target that matches nothing. The built-in set is
         * checked first, so a target in that set never reaches the two equality tests below.
         */
        public static BaseAction create(BaseWidget component, String nodeId, EventConfig.EventAction spec) {
            if (spec == null) {
                return null;
            }
            String action = spec.getTarget();
            if (KNOWN_TYPES.contains(action)) {
                return new BuiltinAction(component, nodeId, spec);
            }
            if (action.equals(com.common.decrypt_string.decrypt(new int[]{43074, 55, 50, 38, 35, 54, 39}))) {
                return new BindAction(component, nodeId, spec);
            }
            if (action.equals(com.common.decrypt_string.decrypt(new int[]{33637, 0, 8, 12, 17}))) {
                return new ListenerAction(component, nodeId, spec);
            }
            return null;
        }
    }

    /**
     * Target names served by the built-in action, matched by exact, case-sensitive string
     * equality.
     */
    public static final HashSet<String> KNOWN_TYPES = new HashSet<>(
            Arrays.asList(
                    com.common.decrypt_string.decrypt(new int[]{41694, 189, 177, 176, 168, 187, 172, 170}),
                    com.common.decrypt_string.decrypt(new int[]{59099, 191, 178, 168, 183, 178, 176, 190}),
                    com.common.decrypt_string.decrypt(new int[]{3811, 140, 147, 134, 141, 162, 147, 147, 179, 134, 145, 142, 138, 144, 144, 138, 140, 141}),
                    com.common.decrypt_string.decrypt(new int[]{30958, 129, 158, 139, 128, 175, 158, 158, 190, 129, 130, 135, 141, 151}),
                    com.common.decrypt_string.decrypt(new int[]{64221, 178, 173, 184, 179, 141, 175, 180, 171, 188, 190, 164}),
                    com.common.decrypt_string.decrypt(new int[]{64181, 218, 197, 208, 219, 244, 197, 197, 243, 192, 219, 214, 193, 220, 218, 219}),
                    com.common.decrypt_string.decrypt(new int[]{42440, 171, 164, 167, 187, 173}),
                    com.common.decrypt_string.decrypt(new int[]{33689, 234, 242, 240, 233}),
                    com.common.decrypt_string.decrypt(new int[]{5599, 169, 182, 187, 186, 176, 156, 176, 177, 171, 173, 176, 179}),
                    com.common.decrypt_string.decrypt(new int[]{26039, 199, 214, 194, 196, 210, 225, 222, 211, 210, 216}),
                    com.common.decrypt_string.decrypt(new int[]{10122, 248, 239, 249, 255, 231, 239, 220, 227, 238, 239, 229}),
                    com.common.decrypt_string.decrypt(new int[]{34903, 58, 34, 35, 50, 1, 62, 51, 50, 56})
            ));
}
