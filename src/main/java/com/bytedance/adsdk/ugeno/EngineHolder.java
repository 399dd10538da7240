package com.bytedance.adsdk.ugeno;

import com.bytedance.adsdk.func.parse.ExpressionParser;
import com.bytedance.adsdk.ugeno.expression.Resolver;
import com.bytedance.adsdk.ugeno.model.events.CountdownFactory;

import org.json.JSONObject;

/**
 * What the template engine gets from its host: the image loader and the countdown factory, set by
 * the host, and the expression resolver, which is the SDK's expression parser unless the host sets
 * another.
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

    public void setResolver(Resolver resolver) {
        this.resolver = resolver;
    }

    public ImageCallback getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageCallback imageLoader) {
        this.imageLoader = imageLoader;
    }

    public CountdownFactory getTimerFactory() {
        return timerFactory;
    }

    public void setTimerFactory(CountdownFactory timerFactory) {
        this.timerFactory = timerFactory;
    }
}
