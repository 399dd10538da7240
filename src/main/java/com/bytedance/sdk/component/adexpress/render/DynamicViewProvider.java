package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ClickInfo;

/** What a rendered template's content reports to its renderer: its size, and its clicks. */
public interface DynamicViewProvider {
    void onRenderSuccess(ExpressSize size);

    void onClick(View view, int type, ClickInfo clickInfo);

    void onClickAt(View view, int type, ClickInfo clickInfo, int index);
}
