package com.bytedance.sdk.openadsdk.core.ugeno.slot;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.widget.text.TextWidget;
import com.bytedance.sdk.openadsdk.core.callback.AdErrorCallback;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.listener.LoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The ugeno video template's ad request: an ad the request layer refuses (no web title) fails the
 * load; the retries (two) report nothing, then the error callback and the load listener hear -3 once.
 * A click on a widget that carries no data is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class UgenoVideoTemplateTest {
    @Test
    public void refusedLoadFailsWithMinus3OnceRetriesAreSpent() {
        final List<String> events = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        UgenoVideoTemplate template = new UgenoVideoTemplate(context, new FrameLayout(context), new AdErrorCallback() {
            public void onRenderStart() { events.add("start"); }
            public void onLoad(int code) { events.add("load " + code); }
            public void setLoadTime(long loadTime) { }
            public void onError(int code, String message) { events.add("error " + code); }
        }, new AdData(), "slot", 3);
        template.setListener(new LoadListener() {
            public void onLoadSuccess(View view) { events.add("success"); }
            public void onLoadFail(int code) { events.add("fail " + code); }
        });
        template.requestData();
        assertEquals("[error -3, fail -3]", events.toString());
    }

    @Test
    public void clickOnAWidgetWithoutDataDoesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        UgenoVideoTemplate template = new UgenoVideoTemplate(context, new FrameLayout(context), null, new AdData(), "slot", 3);
        template.onItemClick(new TextWidget(context));
    }
}
