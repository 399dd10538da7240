package com.qq.e.dl.layout.container.frame;

import com.qq.e.dl.PluginContext2;
import com.qq.e.dl.expr.ExpressionPart;
import org.json.JSONObject;

public interface FrameComponent {
    FrameContainerView createComponent(PluginContext2 pluginContext2);

    boolean dispatchCommand(String s, ExpressionPart expressionPart);

    void applyAdData();

    void onEventReceived(String s, JSONObject jSONObject);
}
