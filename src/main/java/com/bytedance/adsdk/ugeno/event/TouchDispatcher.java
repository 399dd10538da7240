/*
 * Routes a widget's touch input and its press, release and cancel cues to named event handlers,
 * then runs the actions those handlers report back. fromJson builds the handler map from a JSON
 * array, keyed by each handler's own name. Every entry point looks a handler up, registers this
 * dispatcher as its listener and lets it run. The handler then calls onActions, which turns each
 * action config into a BaseAction bound to the template widget and executes it. The consumed flag
 * is kept from one touch call to the next.
 */
package com.bytedance.adsdk.ugeno.event;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.ln.action.BaseAction;
import com.bytedance.adsdk.ugeno.ln.event.EventBase;
import com.bytedance.adsdk.ugeno.ln.event.SwipeEvent;
import com.bytedance.adsdk.ugeno.ln.event.TapHandler;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 触摸事件分发器。
 * 负责统一管理和分发各类事件处理器。
 */
public class TouchDispatcher implements TouchListener {

    private BaseWidget template;
    /**
     * Maps handler names to handlers. It may be null or empty, and every lookup goes through
     * findHandler, which treats both cases as no handler.
     */
    private Map<String, EventBase> handlers;

    /**
     * Holds the result of the last tap handling. Because it is a field rather than a local, it
     * survives from one onTouchEvent call to the next.
     */
    private boolean consumed;

    /**
     * 构造函数。
     *
     * @param template 关联的组件对象
     * @param handlers 事件处理对象映射表
     */
    public TouchDispatcher(BaseWidget template, Map<String, EventBase> handlers) {
        this.template = template;
        this.handlers = handlers;
    }

    /**
     * 查找对应的事件处理器并触发。
     */
    public void onPress() {
        EventBase tap = findHandler(decrypt_string.decrypt(new int[]{50190, 125, 102, 111, 101, 107}));
        if (tap != null) {
            // The listener is set just before triggering, so any actions the handler reports come
            // back to this dispatcher's onActions.
            tap.setListener(this);
            tap.trigger();
        }
    }

    /**
     * 查找对应的事件处理器并触发。
     */
    public void onRelease() {
        // Follows the same pattern as onPress under a different handler name. Nothing happens when
        // that name is not registered.
        EventBase tap = findHandler(decrypt_string.decrypt(new int[]{25744, 228, 231, 249, 227, 228}));
        if (tap != null) {
            tap.setListener(this);
            tap.trigger();
        }
    }

    /**
     * 查找对应的事件处理器并触发。
     */
    public void onCancel() {
        EventBase tap = findHandler(decrypt_string.decrypt(new int[]{3840, 115, 104, 97, 107, 101}));
        if (tap != null) {
            tap.setListener(this);
            tap.trigger();
        }
    }

    /**
     * 分发触摸事件。
     * 优先交给 TapHandler 处理，其次交给 SwipeEvent 处理。
     *
     * @param event 触摸事件对象
     * @return 如果事件被消费则返回 true，否则返回 false。
     */
    public boolean onTouchEvent(MotionEvent event) {
        // 优先交给 TapHandler
        EventBase tap = findHandler(decrypt_string.decrypt(new int[]{51851, 255, 234, 251}));

        // The instanceof check also rejects a null lookup. When no TapHandler is registered,
        // consumed is not reassigned and keeps the value from the previous touch event.
        if (tap instanceof TapHandler) {
            tap.setListener(this);
            consumed = tap.handleTouch(event);
        }

        // 如果被消费则不触发其它事件
        if (consumed) {
            return true;
        }

        // The swipe handler only sees events the tap handler did not consume, and its own result
        // becomes the return value directly.
        EventBase swipe = findHandler(decrypt_string.decrypt(new int[]{48641, 114, 109, 104, 101, 100}));
        if (swipe instanceof SwipeEvent) {
            swipe.setListener(this);
            return swipe.handleTouch(event);
        }
        // Reached only when no SwipeEvent is registered. consumed is false here, because a true
        // value has already returned above.
        return consumed;
    }

    /**
     * 分发事件动作列表。
     *
     * @param event   事件标识
     * @param actions 动作配置列表
     */
    private void dispatchActions(String event,
                                 List<EventConfig.EventAction> actions) {
        // 检查动作列表是否有效
        if (actions == null || actions.isEmpty()) {
            return;
        }

        // 遍历并执行每个动作
        for (EventConfig.EventAction action : actions) {
            // Null entries are skipped, and so are configs the factory cannot turn into an action,
            // so one bad entry does not stop the rest.
            if (action == null) {
                continue;
            }
            // 创建具体的动作实例
            BaseAction act = BaseAction.ActionFactory.create(this.template, event, action);
            if (act != null) {
                act.execute();
            }
        }
    }

    @Override
    public void onActions(BaseWidget view,
                          String event,
                          List<EventConfig.EventAction> actions) {
        // Actions are built against the template widget held by this dispatcher, together with the
        // event name the handler reports.
        dispatchActions(event, actions);
    }

    /**
     * 查找指定名称的事件处理器。
     *
     * @param name 事件名称
     * @return 对应的事件处理器，未找到则返回 null。
     */
    private EventBase findHandler(String name) {
        if (this.handlers == null || this.handlers.isEmpty()) {
            return null;
        }

        // An empty name returns null before any map lookup happens.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        return this.handlers.get(name);
    }

    /**
     * 从 JSON 配置创建 TouchDispatcher 实例。
     *
     * @param view   组件对象
     * @param events JSON 格式的事件配置字符串
     * @return 创建的 TouchDispatcher 实例，如果解析失败或参数无效则返回 null。
     */
    public static TouchDispatcher fromJson(BaseWidget view, String events) {
        // A null widget or an empty string ends early with null, before any JSON parsing.
        if (view == null || TextUtils.isEmpty(events)) {
            return null;
        }

        try {
            // Malformed JSON throws here and is caught below, which gives null.
            JSONArray array = new JSONArray(events);
            if (array.length() <= 0) {
                return null;
            }

            Map<String, EventBase> eventHandlers = new HashMap<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    // Array items that are not JSON objects are skipped.
                    continue;
                }
                // 使用工厂创建具体的事件处理对象
                EventBase base = EventBase.EventFactory.create(view.getContentView().getContext(), view, item, view.getDataJson());
                if (base != null) {
                    // Handlers with the same name overwrite each other, so the last item with a
                    // given name wins. For example, two entries that both produce a handler named
                    // for tap leave only the second.
                    eventHandlers.put(base.getName(), base);
                }
            }

            // A dispatcher is returned even if every item was dropped. Its map is then empty, so
            // every lookup yields null.
            return new TouchDispatcher(view, eventHandlers);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
