package com.bytedance.adsdk.ugeno.yoga.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.bytedance.adsdk.ugeno.yoga.YogaLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YogaImageComponentTest {
    @Test
    public void containerLaysOutTextAndImageChildrenInAColumn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        YogaImageComponent column = new YogaImageComponent(context);
        TextWidget title = new TextWidget(context);
        title.setConfigJson(new JSONObject().put("text", "Play now").put("textSize", "12"));
        ImageWidget icon = new ImageWidget(context);
        column.addChild(title, new YogaLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));
        column.addChild(icon, new YogaLayout.LayoutParams(60, 60));

        // Binding the data applies the node's attributes; render pushes them to the views.
        title.bindData(new JSONObject());
        title.render();
        icon.render();
        column.render();
        View root = column.getContentView();
        root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 200, 300);

        assertEquals("Play now", ((TextView) title.getContentView()).getText().toString());
        assertSame(title, column.getChildren().get(0));
        // Column: the text on top, stretched across; the image below it.
        assertEquals(0, title.getContentView().getTop());
        assertEquals(200, title.getContentView().getWidth());
        assertEquals(40, icon.getContentView().getTop());
        assertEquals(60, icon.getContentView().getHeight());
    }
}
