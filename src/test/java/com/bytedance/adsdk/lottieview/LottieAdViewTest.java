package com.bytedance.adsdk.lottieview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.adsdk.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LottieAdViewTest {
    @Test
    public void widgetOwnsAnAnimationViewAndStartsIt() {
        LottieAdView widget = new LottieAdView(RuntimeEnvironment.getApplication());
        assertTrue(widget.getContentView() instanceof LottieAnimationView);
        LottieAnimationView view = (LottieAnimationView) widget.getContentView();
        // A visible view is started when the handlers are set up.
        widget.setupHandlers();
        assertTrue(view.isAnimating());
        assertEquals(1f, view.getSpeed(), 0f);
    }
}
