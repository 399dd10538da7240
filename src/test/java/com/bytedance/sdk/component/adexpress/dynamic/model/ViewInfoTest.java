/*
 * Checks that ViewInfo.getTypeCode, for a node of NAMED_TYPE, takes its code from the start of the
 * name, giving 4 for CODE_4_NAME followed by " dark". The type that getType reports must stay
 * unchanged.
 */
package com.bytedance.sdk.component.adexpress.dynamic.model;

import static org.junit.Assert.assertEquals;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewInfoTest {
    // The node type whose code comes from its name, and the name part that gives code 4.
    private static final String NAMED_TYPE = decrypt_string.decrypt(new int[]{64968, 164, 167, 175, 167});
    private static final String CODE_4_NAME = decrypt_string.decrypt(new int[]{18320, 252, 255, 247, 255, 241, 244});

    @Test
    public void aNamedTypeGivesTheSameCodeOnEveryCall() {
        ViewInfo info = new ViewInfo();
        info.setType(NAMED_TYPE);
        info.setName(CODE_4_NAME + " dark");

        // Called twice: the second call must still return 4, so computing the code must not alter
        // what a later call sees.
        assertEquals(4, info.getTypeCode());
        assertEquals(4, info.getTypeCode());
        assertEquals(NAMED_TYPE, info.getType());
    }
}
