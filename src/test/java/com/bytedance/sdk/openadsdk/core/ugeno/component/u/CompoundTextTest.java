package com.bytedance.sdk.openadsdk.core.ugeno.component.u;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ugeno compound text shows the template's joined text between its two fixed parts. */
@RunWith(RobolectricTestRunner.class)
public class CompoundTextTest {
    @Test
    public void joinedTextSitsBetweenTheTemplateParts() {
        CompoundTextWidget text = new CompoundTextWidget(RuntimeEnvironment.getApplication());
        // The template delivers the two parts under their hidden attribute names.
        text.setAttribute(decrypt_string.decrypt(new int[]{59748, 6, 1, 2, 11, 22, 1}), "12");
        text.setAttribute(decrypt_string.decrypt(new int[]{42597, 4, 3, 17, 0, 23}), "99");
        text.setText("/");
        assertEquals("12/99", text.getContentView().getText().toString());
    }
}
