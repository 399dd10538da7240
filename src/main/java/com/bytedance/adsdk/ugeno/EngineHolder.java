package com.bytedance.adsdk.ugeno;

import com.bytedance.adsdk.func.parse.ExpressionParser;
import com.bytedance.adsdk.ugeno.expression.Resolver;
import com.bytedance.adsdk.ugeno.model.events.CountdownFactory;

import org.json.JSONObject;

/**
 * What the template engine gets from its host: the image loader and the countdown factory (no
 * host in the tree sets them, so they stay null) and the expression resolver, the SDK's
 * expression parser.
 */
public class EngineHolder {
    private static final EngineHolder INSTANCE = new EngineHolder();

    private volatile Resolver resolver = new Resolver() {
        @Override
        public Expression parse(String text) {
            final ExpressionParser parser = ExpressionParser.parse(text);
            return new Expression() {
                @Override
                public Object evaluate(JSONObject data) {
                    return parser.evaluateJson(data);
                }
            };
        }
    };
    private volatile ImageCallback imageLoader;
    private volatile CountdownFactory timerFactory;

    public static EngineHolder getInstance() {
        return INSTANCE;
    }

    public Resolver getResolver() {
        return resolver;
    }

    public ImageCallback getImageLoader() {
        return imageLoader;
    }

    public CountdownFactory getTimerFactory() {
        return timerFactory;
    }
}
