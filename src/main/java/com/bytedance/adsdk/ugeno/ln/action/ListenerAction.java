/*
 * Reads one parameter from the action's spec and passes it, possibly null, to each registered
 * ActionListener in list order.
 */
package com.bytedance.adsdk.ugeno.ln.action;

import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.interaction.listener.ActionListener;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerAction extends BaseAction {

    /**
     * Copy-on-write, so each loop in dispatch works on a snapshot and is not disturbed if the list
     * changes during it.
     */
    private List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    public ListenerAction(BaseWidget component, String nodeId, EventConfig.EventAction spec) {
        super(component, nodeId, spec);
    }

    @Override
    public void execute() {
        if (this.attributes == null || this.attributes.size() <= 0) {
            return;
        }

        // If the key is absent this is null, and it is forwarded as it is.
        String token = this.attributes.get(com.common.decrypt_string.decrypt(new int[]{35056, 158, 145, 157, 149}));
        dispatch(token);
    }

    /**
     * Can also be called directly with any token; with no listeners it does nothing.
     */
    public void dispatch(String token) {
        for (ActionListener listener : this.listeners) {
            listener.onAction(token);
        }
    }
}
