/*
 * Supplies the built-in event handler factories for swipe, tap and timer. Each factory is
 * registered under a fixed name and, when asked, builds a fresh handler bound to the given Android
 * context. Every call to createFactories builds a new list holding new factory objects.
 */
package com.bytedance.adsdk.ugeno.event;

import android.content.Context;

import com.bytedance.adsdk.ugeno.ln.event.EventBase;
import com.bytedance.adsdk.ugeno.ln.event.SwipeEvent;
import com.bytedance.adsdk.ugeno.ln.event.TapHandler;
import com.bytedance.adsdk.ugeno.ln.event.TimerEvent;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理程序注册表。
 * 实现 HandlerProvider 接口，注册 Swipe, Tap, Timer 事件工厂。
 */
public class HandlerRegistry implements HandlerProvider {
    /**
     * 创建并返回包含默认事件处理工厂的列表。
     *
     * @return 事件处理工厂列表
     */
    @Override
    public List<HandlerFactory> createFactories() {

        // A new list is made on each call, and nothing is cached between calls.
        List<HandlerFactory> list = new ArrayList<>();
        // The string passed to the factory constructor is the name this factory is known by. Each
        // factory pairs one name with one handler type.
        list.add(new HandlerFactory(decrypt_string.decrypt(new int[]{5380, 119, 104, 109, 96, 97})) {
            /**
             * 创建滑动事件处理对象。
             *
             * @param context 上下文
             * @return 滑动事件处理对象
             */
            @Override
            public EventBase createHandler(Context context) {
                // A new SwipeEvent is created on every call, so this method never hands the same
                // handler to two callers.
                return new SwipeEvent(context);
            }
        });

        list.add(new HandlerFactory(decrypt_string.decrypt(new int[]{56016, 164, 177, 160})) {
            /**
             * 创建点击事件处理对象。
             *
             * @param context 上下文
             * @return 点击事件处理对象
             */
            @Override
            public EventBase createHandler(Context context) {
                return new TapHandler(context);
            }
        });

        list.add(new HandlerFactory(decrypt_string.decrypt(new int[]{58649, 109, 112, 116, 124, 107})) {
            /**
             * 创建定时器事件处理对象。
             *
             * @param context 上下文
             * @return 定时器事件处理对象
             */
            @Override
            public EventBase createHandler(Context context) {
                return new TimerEvent(context);
            }
        });

        return list;
    }
}
