/*
 * Decides, for each load, whether to fetch node configuration over the network or hand the node
 * straight to a delegate data source. When remote loading is allowed, it sends a request built
 * from the node's data and the configured params. On failure, the original node goes to the
 * delegate. On success, the response's config items are merged into a new node chain, which is
 * stored in a per-load LoadTask that becomes the request's callback. Events are forwarded to the
 * delegate when one is set.
 */
package com.bytedance.adsdk.ugeno.it.loader;

import android.util.Log;

import com.bytedance.adsdk.ugeno.event.EventConfig;
import com.bytedance.adsdk.ugeno.model.DataSource;
import com.bytedance.adsdk.ugeno.model.ViewNode;
import com.bytedance.adsdk.ugeno.model.delegate.DelegateDataSource;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.net.callback.ResponseListener;
import com.bytedance.sdk.component.router.hook.RequestCallback;
import com.bytedance.sdk.component.router.request.RouteRequest;
import com.bytedance.sdk.component.router.request.RequestBuilder;
import com.bytedance.sdk.component.router.config.ConfigGroup;
import com.bytedance.sdk.component.router.config.ConfigItem;
import com.bytedance.sdk.component.router.config.ParserUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程数据加载器。
 * 支持从远程接口拉取数据并合并至 ViewNode。
 */
public class RemoteDataLoader implements DelegateDataSource {

    // Volatile 保证多线程下实例的可见性
    private volatile LoadTask task;

    /**
     * Compared as a string against a fixed constant in canLoadRemote. A null value disables remote
     * loading.
     */
    private String minVersion;

    private JSONObject params;

    // 委托数据源，用于处理实际的事件分发或回退加载
    private DataSource delegate;

    /**
     * Checked by canLoadRemote, so false sends every load to the delegate.
     */
    private boolean enabled = true;

    // 是否忽略加载结果
    private boolean ignoreResult = false;

    /**
     * 构造函数。
     *
     * @param delegate 委托的数据源对象
     */
    public RemoteDataLoader(DataSource delegate) {
        this.delegate = delegate;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 判断是否支持远程加载模式。
     *
     * @return true 如果版本符合且配置参数完整
     */
    public boolean canLoadRemote() {
        // All four conditions must hold. The version test uses String.compareTo, which orders
        // character by character, so for example "10" counts as smaller than "9". Remote loading
        // needs the constant to sort at or before minVersion.
        return enabled && minVersion != null && decrypt_string.decrypt(new int[]{9045, 102}).compareTo(minVersion) <= 0 && params != null;
    }

    public void setIgnoreResult(boolean ignoreResult) {
        this.ignoreResult = ignoreResult;
    }

    @Override
    public void load(ViewNode view, LoadResult listener, LoadCallback completion) {
        if (canLoadRemote()) { // 远程加载
            loadRemote(view, listener, completion);
        } else { // 交给委托数据源
            loadFallback(view, listener, completion);
        }
    }

    @Override
    public void dispatchEvent(BaseWidget view,
                              String name,
                              EventConfig.EventAction action) {
        if (delegate == null) {
            return;
        }

        // The delegate handles the event first, and the log line follows only when a delegate
        // exists.
        delegate.dispatchEvent(view, name, action);
        Log.d(decrypt_string.decrypt(new int[]{49597, 232, 250, 216, 211, 248, 203, 216, 211, 201}), decrypt_string.decrypt(new int[]{19641, 214, 215, 236, 254, 220, 215, 252, 207, 220, 215, 205, 131, 153}));
    }

    /**
     * 执行回退加载（交给委托数据源）。
     */
    private void loadFallback(ViewNode inView, LoadResult listener, LoadCallback completion) {
        // With no delegate, nothing is called, so the listener and completion receive nothing from
        // this path.
        if (delegate == null) {
            return;
        }

        delegate.load(inView, listener, completion);
    }

    /**
     * 执行远程加载请求。
     */
    private void loadRemote(ViewNode view, LoadResult listener, LoadCallback completion) {
        // Each load gets its own LoadTask, so concurrent loads keep their own view, listener
        // and completion.
        final LoadTask loadTask = new LoadTask();

        loadTask.setData(view);
        loadTask.setListener(listener);
        loadTask.setCompletion(completion);

        // The task is filled before this check. A node with null data sends no request.
        JSONObject data = view.getData();
        if (data == null) {
            return;
        }

        // 构建请求
        new RequestBuilder.Builder(data.optString(decrypt_string.decrypt(new int[]{6813, 233, 228, 237, 248})))
                .params(params)
                .listener(new ResponseListener() {
                    @Override
                    public void onFailure(RequestBuilder requestBuilder) {
                        // Failure passes the captured original view rather than the task's data,
                        // so nothing merged reaches the delegate.
                        loadFallback(view, listener, completion);
                    }

                    // Only a successful response reaches onResponse. The failure branch above
                    // hands the unmerged view to the delegate.
                    @Override
                    public void onSuccess(RouteRequest request) {
                        onResponse(request, loadTask);
                    }
                }).build().enqueue();
    }

    /**
     * 网络响应回调处理。
     */
    private void onResponse(RouteRequest request, LoadTask task) {
        // When ignoreResult is set, the task is never attached to the request, so this load's
        // merged node never reaches the delegate through the task.
        if (ignoreResult) {
            return;
        }

        // task is the one the load filled, so task.data is the view stored there.
        ViewNode merge = mergeResponse(task.data, request);
        // Replacing the task's data means the task now carries the merged node instead of the
        // original view.
        task.setData(merge);
        // The request later runs task.onStart, which passes the merged node to the delegate
        // through loadFallback.
        request.setCallback(task);
    }

    /**
     * 合并远程数据到节点。
     *
     * @param node    本地节点
     * @param request 请求对象
     * @return 合并后的节点
     */
    protected ViewNode mergeResponse(ViewNode node, RouteRequest request) {
        // Null inputs, or a node without a widget, return the original node unchanged.
        if (node == null || request == null) {
            return node;
        }

        // The new node keeps only the depth of the old one. Its data is rebuilt from the request's
        // config.
        ViewNode newNode = new ViewNode();
        BaseWidget view = node.getView();
        if (view == null) {
            return node;
        }

        // 设置初始深度与父节点数据
        newNode.setDepth(node.getDepth());

        ConfigItem request_config = request.getConfig();
        JSONObject data = buildParams(view, newNode, request_config);
        ConfigGroup configGroup = ParserUtils.ParserRegistry.getGroup(request.getTag());
        // Fresh empty maps are passed on each call. Only the first pre-match is used, and it is
        // linked to the new node as next.
        List<ConfigItem> up = configGroup.getPreMatches(request_config, view.getDataJson(), new HashMap<>());
        newNode.setData(data);

        if (!up.isEmpty()) {
            ConfigItem up_item = up.get(0);
            // A null first match returns newNode here, without looking at post-matches at all.
            if (up_item == null) {
                return newNode;
            }

            ViewNode upNode = new ViewNode();
            JSONObject upData = buildParams(view, upNode, up_item);
            upNode.setData(upData);
            upNode.setView(view);
            newNode.setNext(upNode);
        }
        // Post-matches are handled like pre-matches, except that the resulting node is set as the
        // new node's parent rather than next.
        List<ConfigItem> down = configGroup.getPostMatches(request_config, view.getDataJson(), new HashMap<>());

        if (!down.isEmpty()) {
            ConfigItem down_item = down.get(0);
            if (down_item == null) {
                return newNode;
            }

            ViewNode downNode = new ViewNode();
            JSONObject downData = buildParams(view, downNode, down_item);
            downNode.setData(downData);
            downNode.setView(view);
            newNode.setParent(downNode);
        }

        return newNode;
    }

    /**
     * 使用返回的配置，构建节点数据
     *
     * @return 节点数据
     */
    private JSONObject buildParams(BaseWidget view, ViewNode newNode, ConfigItem cfg) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null config gives an empty object and leaves the node's view unset.
            if (cfg == null) {
                return jsonObject;
            }

            Map<String, String> version = cfg.getValues();
            String currentName = cfg.getName();

            newNode.setView(view);

            // The config's name is written first under a fixed key. A value entry with the same
            // key overwrites it, since JSONObject.put replaces existing keys.
            jsonObject.put(decrypt_string.decrypt(new int[]{9565, 41, 36, 45, 56}), currentName);

            if (version != null && !version.isEmpty()) {
                for (Map.Entry<String, String> entry : version.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }

            return jsonObject;
        } catch (JSONException e) {
            // A JSON error gives an empty object rather than a partly filled one, although the
            // node's view may already be set by then.
            return new JSONObject();
        }
    }

    /**
     * 获取或创建请求任务对象。
     *
     * @return 任务对象
     */
    private LoadTask obtainTask() {
        if (task != null) {
            return task;
        }
        synchronized (LoadTask.class) {
            if (task != null) {
                return task;
            }
            task = new LoadTask();
        }

        return task;
    }

    /**
     * 内部任务实现类。
     * 用于处理网络响应回调。
     */
    class LoadTask implements RequestCallback {
        LoadCallback completion;

        private LoadResult listener;
        /**
         * Starts as the node passed to load and is replaced by the merged node on success.
         */
        private ViewNode data;

        public void setData(ViewNode data) {
            this.data = data;
        }

        public void setListener(LoadResult listener) {
            this.listener = listener;
        }

        public void setCompletion(LoadCallback completion) {
            this.completion = completion;
        }

        @Override
        public void onStart() {
            // Calls the outer loader's loadFallback, so the stored node, listener and completion
            // go to that loader's delegate, and nothing happens if it has none.
            loadFallback(data, listener, completion);
        }
    }
}
