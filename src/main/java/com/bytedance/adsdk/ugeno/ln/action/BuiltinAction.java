package com.bytedance.adsdk.ugeno.ln.action;

import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/** An action the host carries out (open, close, download ...): handed to the widget's data source. */
public class BuiltinAction extends BaseAction {
    public BuiltinAction(BaseWidget component, String nodeId, EventConfig.EventAction spec) {
        super(component, nodeId, spec);
    }

    @Override
    public void execute() {
        if (component == null) {
            return;
        }
        DataSource dataSource = component.getEventDispatcher();
        if (dataSource != null) {
            dataSource.dispatchEvent(component, nodeId, spec);
        }
    }
}
