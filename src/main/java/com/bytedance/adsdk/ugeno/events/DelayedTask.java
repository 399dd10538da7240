/*
 * Reads a delay from the node's data, evaluates it against the widget's data JSON, and posts
 * message 1001 on a main-looper WeakHandler after that many milliseconds. When the message
 * arrives, one action value starts a RippleAnimator on a widget found by tag under the root
 * widget; any other action hands the node to the DataSource listener. The listener only fires if
 * setListener ran before the delay ends, and schedule does nothing when the model is null.
 */
package com.bytedance.adsdk.ugeno.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.NodeData;
import com.bytedance.adsdk.ugeno.model.RippleAnimator;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.utils.WeakHandler;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 延迟触发器
 */
public class DelayedTask implements WeakHandler.MessageCallback {
    private Context context;
    private ViewNode model;
    private DataSource listener;
    private int delay;
    /**
     * Bound to the main looper so handleMessage runs on the UI thread; schedule and handleMessage
     * share the message code 1001.
     */
    private Handler handler = new WeakHandler(Looper.getMainLooper(), this);
    private BaseWidget renderContext;

    public DelayedTask(Context context, ViewNode model, BaseWidget renderContext) {
        this.context = context;
        this.model = model;
        this.renderContext = renderContext;
    }

    public void setListener(DataSource listener) {
        this.listener = listener;
    }

    public void schedule() {
        if (model == null) {
            return;
        }
        JSONObject data = model.getData();
        // optString gives an empty string when the key is absent; the text may be an expression,
        // so it is evaluated before parsing.
        String delayText = data.optString(decrypt_string.decrypt(new int[]{65285, 97, 96, 105, 100, 124}));

        delayText = ExpressionEvaluator.evaluate(delayText, renderContext.getDataJson());

        // A result that is not an integer, such as an empty string, throws NumberFormatException,
        // which is printed and caught, so no message is posted.
        try {
            delay = Integer.parseInt(delayText);
            handler.sendEmptyMessageDelayed(1001, delay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                JSONObject data = model.getData();
                String action = data.optString(decrypt_string.decrypt(new int[]{27907, 119, 122, 115, 102}));
                // Only this one action value takes the animation path; every other value,
                // including an empty one, goes to the listener.
                if (TextUtils.equals(action, decrypt_string.decrypt(new int[]{37428, 91, 90, 117, 90, 93, 89, 85, 64, 93, 91, 90}))) {
                    String target = data.optString(decrypt_string.decrypt(new int[]{60542, 16, 17, 26, 27, 55, 26}));
                    BaseWidget rootWidget = renderContext.getRootNode(renderContext);
                    // Without a root widget, handling stops here and the removeMessages call below
                    // is skipped.
                    if (rootWidget == null) {
                        break;
                    }
                    BaseWidget targetWidget = rootWidget.findByTag(target);
                    NodeData node = NodeData.parse(data.optJSONObject(decrypt_string.decrypt(new int[]{42807, 86, 89, 94, 90, 86, 67, 88, 69, 100, 82, 67})), targetWidget);
                    RippleAnimator animator = new RippleAnimator(targetWidget.getContentView(), node);
                    animator.startAnimations();
                } else {
                    if (listener != null) {
                        listener.load(model, renderContext, renderContext);
                    }
                }
                // Drops any other 1001 still queued: schedule at 0 ms and at 100 ms with delay 500
                // fires once at 500 ms, and the message due at 600 ms is removed.
                handler.removeMessages(1001);
                break;
        }
    }
}
