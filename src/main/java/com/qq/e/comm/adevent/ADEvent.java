package com.qq.e.comm.adevent;

/**
 * An event of an ad for its listener: a type and positional params.
 */
public class ADEvent {
    private final int type;
    private final Object[] params;

    public ADEvent(int type, Object... params) {
        this.type = type;
        this.params = params == null ? new Object[0] : params;
    }

    public int getType() {
        return type;
    }

    /**
     * The first param, when it has the given type; else null.
     */
    public <T> T getParam(Class<T> clazz) {
        return getParam(0, clazz);
    }

    /**
     * The param at index, when there is one of the given type; else null.
     */
    public <T> T getParam(int index, Class<T> clazz) {
        if (clazz == null || index < 0 || index >= params.length) {
            return null;
        }
        Object value = params[index];
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
