/*
 * Picks the response item whose index matches a number and merges its JSON with a base object.
 * findTemplateData does the lookup and passes the item's data to the static mergeJson. mergeJson
 * overlays one nested object with another and returns it under the second key in a new object that
 * lacks the first key. It then adds one fixed pair and copies in entries from baseData's object
 * under that second key. No state is kept between calls.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.dynamic.model.ResponseData;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateDataParser {
    /**
     * 按序号查找对应的模板数据
     *
     * @param models     模板数据列表
     * @param widgetName 要匹配的序号
     * @param baseData   基础数据
     * @return 合并后的模板数据
     */
    public JSONObject findTemplateData(List<ResponseData.Item> models, int widgetName, JSONObject baseData) {
        // A null or empty list yields null before any iteration.
        if (models == null || models.size() <= 0) {
            return null;
        }

        // 查找匹配的模板数据
        ResponseData.Item foundItem = null;
        Iterator<ResponseData.Item> iterator = models.iterator();
        while (iterator.hasNext()) {
            ResponseData.Item item = iterator.next();
            // Null entries are skipped, and the first item whose index equals widgetName wins;
            // later items with the same index are ignored.
            if (item == null) {
                continue;
            }
            if (item.index == widgetName) {
                foundItem = item;
                break;
            }
        }

        // No match and a match without data both give null, so the null result does not tell these
        // cases apart.
        if (foundItem == null) {
            return null;
        }

        if (foundItem.data == null) {
            return null;
        }

        return mergeJson(foundItem.data, baseData);
    }

    /**
     * 合并模板数据和基础数据
     *
     * @param templateData 模板数据
     * @param baseData     基础数据
     * @return 合并后的数据
     */
    static JSONObject mergeJson(JSONObject templateData, JSONObject baseData) {
        String baseKey = decrypt_string.decrypt(new int[]{58343, 132, 146, 148, 147, 136, 138, 164, 136, 138, 151, 136, 137, 130, 137, 147, 163, 130, 129, 134, 146, 139, 147, 177, 134, 139, 146, 130, 148});
        String mergeKey = decrypt_string.decrypt(new int[]{65285, 115, 100, 105, 112, 96, 118});

        JSONObject result = new JSONObject();
        try {
            // Both lookups return the nested objects held by templateData itself, so the puts
            // below also change the item's own data. Merge entries overwrite base ones: base
            // {x:1,y:2} and merge {y:3} become {x:1,y:3}.
            JSONObject baseObject = templateData.optJSONObject(baseKey);
            JSONObject mergeObject = templateData.optJSONObject(mergeKey);

            // 第一步：将 mergeObject 的数据合并到 baseObject 中
            Iterator<String> mergeIterator = mergeObject.keys();
            while (mergeIterator.hasNext()) {
                String key = mergeIterator.next();
                baseObject.put(key, mergeObject.opt(key));
            }

            // 第二步：构建结果，排除 baseKey 节点，保留其他节点
            Iterator<String> originalKeys = templateData.keys();
            while (originalKeys.hasNext()) {
                String key = originalKeys.next();

                if (TextUtils.equals(key, baseKey)) {
                    // 跳过 baseKey 结点
                    continue;
                } else if (TextUtils.equals(key, mergeKey)) {
                    // 用合并后的 baseObject 替换该结点
                    result.put(key, baseObject);
                } else {
                    // 保留其他所有原始结点
                    result.put(key, templateData.opt(key));
                }
            }

            result.put(decrypt_string.decrypt(new int[]{7028, 0, 13, 4, 17}), decrypt_string.decrypt(new int[]{47777, 215, 196, 210, 210, 196, 205}));

            // 第三步：将基础数据中同名结点的内容合并到结果中
            JSONObject sourceMerge = baseData.optJSONObject(mergeKey);
            JSONObject resultMerge = result.optJSONObject(mergeKey);

            if (sourceMerge != null && resultMerge != null) {
                Iterator<String> sourceIterator = sourceMerge.keys();
                while (sourceIterator.hasNext()) {
                    String key = sourceIterator.next();
                    // This runs only if both objects exist; every source entry except one decoded
                    // key overwrites the merged object.
                    if (!decrypt_string.decrypt(new int[]{48772, 231, 232, 237, 231, 239, 197, 246, 225, 229}).equals(key)) {
                        resultMerge.put(key, sourceMerge.opt(key));
                    }
                }
            }

        } catch (JSONException ignored) {
        }
        // A JSONException stops the merge and returns whatever was put into result so far.
        return result;
    }
}
