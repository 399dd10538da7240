package com.qq.e.dl.expr;

/**
 * Holds the provider of the functions a template expression may call; the ad layer installs its
 * provider once, when its template manager is built.
 */
public class ExpressionEngine {

    /** Supplies the functions template expressions call by name. */
    public interface FunctionProvider {
    }

    private static volatile FunctionProvider functionProvider;

    public static void setFunctionProvider(FunctionProvider provider) {
        functionProvider = provider;
    }
}
