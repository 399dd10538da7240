/*
 * Base for JSON-configured shapes drawn inside a BaseWidget. The constructor stores the JSON and
 * parent, reads a property name from the JSON, then calls the subclass's parseAttributes.
 * Subclasses receive sizes through onSizeChanged, paint in draw, and supply animation holders from
 * createAnimators. ShapeFactory picks the subclass from a type string in the JSON.
 */
package com.bytedance.adsdk.ugeno.shape;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public abstract class ShapeBase {
    protected JSONObject json;
    protected BaseWidget parent;
    private String propertyName;

    public ShapeBase(BaseWidget parent, JSONObject json) {
        this.json = json;
        this.parent = parent;
        // initialize runs inside this constructor, before subclass constructors and field
        // initializers, so parseAttributes may rely only on json, parent and fields that have no
        // initializer.
        initialize();
    }

    public void initialize() {
        // optString yields an empty string rather than null when the key is missing.
        propertyName = json.optString(decrypt_string.decrypt(new int[]{12264, 156, 145, 152, 141}));
        parseAttributes();
    }

    public String getPropertyName() {
        return propertyName;
    }

    /**
     * 配置属性
     */
    public abstract void parseAttributes();


    /**
     * 布局完成
     *
     * @param width  宽度
     * @param height 高度
     */
    public abstract void onSizeChanged(int width, int height);


    /**
     * 绘制视图
     *
     * @param canvas Canvas
     */
    public abstract void draw(Canvas canvas);

    /**
     * 创建动画
     *
     * @return List<PropertyValuesHolder>
     */
    public abstract List<PropertyValuesHolder> createAnimators();





    public static class ShapeFactory {

        /**
         * Returns null for a null parent or json, and for any type other than the two fixed names
         * that map to CircleShape and GradientShape.
         */
        public static ShapeBase create(BaseWidget parent, JSONObject json) {
            ShapeBase result = null;
            if (parent == null || json == null) {
                return null;
            }
            String type = json.optString(decrypt_string.decrypt(new int[]{35630, 90, 87, 94, 75}));
            if (type.equals(decrypt_string.decrypt(new int[]{65389, 31, 4, 29, 29, 1, 8}))) {
                result = new CircleShape(parent, json);
            } else if (type.equals(decrypt_string.decrypt(new int[]{46766, 221, 198, 199, 192, 203}))) {
                result = new GradientShape(parent, json);
            }
            return result;
        }
    }
}
