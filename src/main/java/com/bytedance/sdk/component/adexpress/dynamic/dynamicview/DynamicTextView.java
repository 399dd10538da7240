package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;
import com.bytedance.sdk.component.adexpress.dynamic.model.WidgetAttributes;

/** The text widget of a dynamic express view: a text view with the node's text content. */
public class DynamicTextView extends DynamicBaseWidgetImp {

    public DynamicTextView(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
        TextView textView = new TextView(context);
        textView.setText(new WidgetAttributes(dynamicView.getViewInfo()).getTextContent());
        setContentView(textView);
    }
}
