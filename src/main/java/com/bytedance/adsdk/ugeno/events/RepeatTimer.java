/*
 * A repeating timer. It reads an interval from the node's data, falling back to a fixed default
 * when the key is missing, evaluates it against the widget's data JSON, and posts message 1001 on
 * a main-looper handler. Each delivery calls the listener with the node, then reposts after the
 * same interval while the repeating flag is set. start returns without effect when the model is
 * null.
 */
package com.bytedance.adsdk.ugeno.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.utils.WeakHandler;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 定时触发器，interval 毫秒后触发，repeating 为 true 时周期性重复
 */
public class RepeatTimer implements WeakHandler.MessageCallback {
    private Context context;
    private ViewNode model;
    private DataSource listener;
    private int interval;
    private boolean repeating;
    private Handler handler = new WeakHandler(Looper.getMainLooper(), this);
    private BaseWidget renderContext;

    public RepeatTimer(Context context, ViewNode model, BaseWidget renderContext) {
        this.context = context;
        this.model = model;
        this.renderContext = renderContext;
    }

    public void setListener(DataSource listener) {
        this.listener = listener;
    }

    public void start() {
        if (model == null) {
            return;
        }
        JSONObject data = model.getData();
        // The second argument is the fallback for a missing key; the result may be an expression,
        // so it is evaluated on the next line.
        String intervalText = data.optString(decrypt_string.decrypt(new int[]{34782, 183, 176, 170, 187, 172, 168, 191, 178}), decrypt_string.decrypt(new int[]{11850, 114, 122, 122, 122}));
        intervalText = ExpressionEvaluator.evaluate(intervalText, renderContext.getDataJson());

        try {
            // If parsing fails, the catch also skips reading the repeating flag and posting, so
            // the timer never starts.
            interval = Integer.parseInt(intervalText);
            String repeatingKey = decrypt_string.decrypt(new int[]{40846, 252, 235, 254, 235, 239, 250});
            // optBoolean gives false for a missing key, which makes the timer one-shot.
            repeating = data.optBoolean(repeatingKey);
            handler.sendEmptyMessageDelayed(1001, interval);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                if (listener != null) {
                    listener.load(model, renderContext, renderContext);
                }
                // Reposting from the handler measures each gap from after the listener returns;
                // with interval 1000 it fires at about 1000, 2000 and 3000 ms.
                if (repeating) {
                    handler.sendEmptyMessageDelayed(1001, interval);
                } else {
                    handler.removeMessages(1001);
                }
                break;
        }
    }

}
