package com.bytedance.sdk.component.adexpress.dynamic.layout;

import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.dynamic.callback.DynamicParseCallback;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * RenderCallback - 动态模板渲染回调
 *
 * 工作流程:
 * 1. parse() 根据渲染类型决定同步或异步处理数据
 * 2. parseResponse() 从模型的 JSON 数据中提取布局所需的各项数据
 * 3. 使用 DynamicLayoutBuilder 将 JSON 数据转换为 DynamicView 对象
 * 4. 将构建好的视图交给渲染器
 */
public class RenderCallback implements RenderDataCallback {
    /**
     * Set through setCallback before parse runs; parseResponse calls it directly, and any
     * exception there is only printed.
     */
    private DynamicParseCallback renderer;

    /**
     * 设置渲染器
     *
     * @param renderer 渲染初始化接口,用于回调视图数据
     */
    @Override
    public void setCallback(DynamicParseCallback renderer) {
        this.renderer = renderer;
    }

    /**
     * 处理数据请求
     * 根据渲染类型决定是同步还是异步处理
     *
     * @param model 广告模型
     */
    @Override
    public void parse(final AdModel model) {
        // 类型为 1 时同步处理
        if (model.getRenderType() == 1) {
            // Render type 1 parses on the caller's thread, so onParsed() is called back on that same
            // thread.
            Logger.debug(decrypt_string.decrypt(new int[]{20824, 28, 33, 54, 57, 53, 49, 59, 22, 57, 44, 49, 46, 61, 8, 57, 42, 43, 61, 42}), decrypt_string.decrypt(new int[]{46845, 141, 156, 143, 142, 152, 221, 146, 147, 221, 136, 148, 221, 137, 149, 143, 152, 156, 153}));
            parseResponse(model);
        } else {
            // 其他类型异步处理
            TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{55247, 171, 182, 161, 174, 162, 166, 172, 191, 174, 189, 188, 170})) {
                @Override
                public void run() {
                    // Every other render type parses on a task handed to TaskExecutor, so
                    // onParsed() runs off the caller's thread.
                    Logger.debug(decrypt_string.decrypt(new int[]{40096, 228, 217, 206, 193, 205, 201, 195, 238, 193, 212, 201, 214, 197, 240, 193, 210, 211, 197, 210}), decrypt_string.decrypt(new int[]{63359, 15, 30, 13, 12, 26, 95, 16, 17, 95, 17, 16, 17, 95, 10, 22, 95, 11, 23, 13, 26, 30, 27}));
                    parseResponse(model);
                }
            }, 5);
        }
    }


    /**
     * 解析模型 JSON 数据并构建渲染视图
     *
     * @param model 广告模型
     */

    private void parseResponse(AdModel model) {
        JSONObject rootData;
        JSONObject templateData = null;
        JSONObject styleData = null;
        JSONObject pageStyleData = null;
        JSONObject realEventData = null;

        try {
            // Step 1: 解析 JSON 数据
            rootData = model.getRenderData();

            // optString gives "" for a missing key, and new JSONObject("") throws JSONException;
            // the outer catch then skips rendering entirely.
            templateData = new JSONObject(rootData.optString(decrypt_string.decrypt(new int[]{27931, 111, 126, 118, 107, 119, 122, 111, 126, 68, 75, 119, 110, 124, 114, 117})));
            // optJSONObject yields null when absent; styleData is read below without a check, so a
            // missing object also ends in the outer catch.
            styleData = rootData.optJSONObject(decrypt_string.decrypt(new int[]{36206, 13, 28, 11, 15, 26, 7, 24, 11}));
            pageStyleData = rootData.optJSONObject(decrypt_string.decrypt(new int[]{62995, 82, 119, 64, 122, 105, 118}));
            // Same rule as the template data: a missing or malformed string aborts the whole
            // render.
            realEventData = new JSONObject(rootData.optString(decrypt_string.decrypt(new int[]{36830, 186, 183, 184, 184, 129, 170, 187, 179, 174, 178, 191, 170, 187, 129, 142, 178, 171, 185, 183, 176})));

            // Step 2: 构建渲染构建器
            DynamicLayoutBuilder builder = new DynamicLayoutBuilder(templateData, styleData, pageStyleData, realEventData);

            // Step 3: 提取容器尺寸
            double containerWidth = model.getWidth();
            int containerHeight = model.getHeight();

            // 获取 JSON 中的缩放比例
            double scaleFactor = styleData.optDouble(decrypt_string.decrypt(new int[]{54132, 7, 23, 27, 6, 17, 43, 17, 12, 21, 23, 0, 43, 29, 69, 76, 26}));

            // Step 4: 调用 buildRender 构建视图树
            DynamicView rootView = builder.buildRender(containerWidth, containerHeight, scaleFactor, styleData.optString(decrypt_string.decrypt(new int[]{12356, 39, 43, 41, 41, 33, 42, 48, 27, 42, 49, 41, 27, 45, 117, 124, 42})), model);

            // Failures reading the dynamic id or texts are ignored on purpose, so the built view
            // is still passed to the renderer.
            try {
                JSONObject mp = new JSONObject(styleData.optString(decrypt_string.decrypt(new int[]{41293, 41, 52, 35, 44, 32, 36, 46, 18, 46, 63, 40, 44, 57, 36, 59, 40})));
                String dynamicId = mp.optString(decrypt_string.decrypt(new int[]{6651, 152, 148, 151, 148, 137}));
                rootView.setDynamicId(dynamicId);

                // 保存动态模版中的文本内容
                org.json.JSONArray textArray = mp.optJSONArray(decrypt_string.decrypt(new int[]{4426, 39, 43, 62, 47, 56, 35, 43, 38, 21, 41, 47, 36, 62, 47, 56}));
                rootView.parseTexts(textArray);
            } catch (Throwable ignored) {
            }

            // Step 5: 将构建的视图交给渲染器
            renderer.onParsed(rootView);

        } catch (Exception e) {
            // Any parse or build failure ends here: the trace is printed and onParsed() is never
            // called.
            e.printStackTrace();
        }
    }



}
