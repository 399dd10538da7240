package com.bytedance.sdk.component.adexpress.render;

/**
 * What a finished express render reports: whether it rendered, which renderer made it, the size
 * of the rendered template (dp) and, when it failed, the code and message.
 */
public class ExpressSize {
    private boolean success;
    private int renderType;
    private double width;
    private double height;
    private int code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setRendered(boolean rendered) {
        this.success = rendered;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
