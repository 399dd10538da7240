package com.zk.adengine.lk_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.util.Xml;

import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdkwrapper.AdEngineBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.time.Duration;

/**
 * Element tags of an ad package. Tag and attribute names are the tokens the
 * decrypt_string stand-in gives for the engine's hidden names.
 */
@RunWith(RobolectricTestRunner.class)
public class ElementTagTest {
    private static final String WINDOW_TOKEN = "sa16f7b56ebeba061";
    private static final String ELEMENT = "s1b6523059c34f7bc";   // layout element tag
    private static final String NAME = "sf33592bf71eb7da5";
    private static final String X = "s3a483508b8f8c52b";
    private static final String Y = "s2f000a08af63623c";
    private static final String W = "s7b7e360816e072a2";
    private static final String H = "sd60681093d4acd5b";
    private static final String ELEMENT_END = "sb9ab65fb3a86eeaa"; // ends an element, starts its animations
    private static final String ALPHA_ANIM = "sbf21ae02c4c96693";
    private static final String ALPHA_ANIM_END = "s5c6c32fcec308f13";
    private static final String KEYFRAME = "s56c009ade70e2a3f";
    private static final String KF_VALUE = "sd7afa90a1834c4da";
    private static final String KF_TIME = "sfd72edc0e3c88a88";

    private Context context() {
        // The engine asks for the window service under its hidden name: the host answers that
        // token with the window manager, as resources are shipped under their tokens.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(WINDOW_TOKEN.equals(name) ? Context.WINDOW_SERVICE : name);
            }
        };
    }

    /**
     * An element tag of the package becomes an element view: its expressions read the page's
     * variables (and follow their changes) and are scaled to pixels, and its alpha animation runs
     * on the engine's clock.
     */
    @Test
    public void elementTagBuildsAnAnimatedView() throws Exception {
        LockScreenEngine engine = new LockScreenEngine(context(), new AdEngineBridge(context(), 1, 1080, 1920));
        engine.scale = 1.5f;
        engine.variables.setValue("v", "7");
        String xml = "<" + ELEMENT + " " + NAME + "=\"box\" " + X + "=\"#v*10\" " + Y + "=\"(2+3)*2\" " + W + "=\"100\" " + H + "=\"50\">"
                + "<" + ALPHA_ANIM + "><" + KEYFRAME + " " + KF_VALUE + "=\"0\" " + KF_TIME + "=\"0\"/>"
                + "<" + KEYFRAME + " " + KF_VALUE + "=\"255\" " + KF_TIME + "=\"1000\"/><" + ALPHA_ANIM_END + "/></" + ALPHA_ANIM + ">"
                + "<" + ELEMENT_END + "/></" + ELEMENT + ">";
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.next();
        AdLayout box = new AdLayout(engine);
        assertTrue(box.inflate(parser, ELEMENT));
        assertEquals("box", box.getName());
        // A drag places the view at its expressions' values plus the drag offset.
        box.onDrag(10f, 0f);
        assertEquals(70 * 1.5f + 10, box.getTranslationX(), 0.01f);
        assertEquals(10 * 1.5f, box.getTranslationY(), 0.01f);
        engine.variables.setValue("v", "5");
        box.onDrag(10f, 0f);
        assertEquals(50 * 1.5f + 10, box.getTranslationX(), 0.01f);

        engine.animations.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(127.5f, box.baseAlpha, 5f);
        engine.animations.pause();
    }
}
