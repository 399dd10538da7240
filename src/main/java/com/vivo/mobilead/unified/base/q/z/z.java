/*
 * Image ad view tagged as S9View that turns a click into a click record with jump and area
 * details. It hands that record to the listener inherited from ClickableAdImageView. The one- and
 * two-argument constructors chain down to the three-argument one, and only that one calls the
 * parent.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class z extends com.vivo.ad.view.ClickableAdImageView implements S9View {

    private String encodedA = decrypt_string.decrypt(new int[]{44267, 217});
    private String encodedB = decrypt_string.decrypt(new int[]{49708, 24});
    private String encodedC = decrypt_string.decrypt(new int[]{10061, 120});

    public z(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        // The fifth argument is true here, as in the S9View image view v, while the S1View image
        // views pass false.
        com.vivo.mobilead.model.AdClickInfo clickInfo = new com.vivo.mobilead.model.AdClickInfo();
        try {
            // If this chain throws, the exception is swallowed and the listener still receives the default
            // record created above.
            clickInfo = com.vivo.mobilead.model.AdClickInfo.create(downX, downY, upX, upY, true, ((com.vivo.mobilead.model.click.ClickSource) null).value).setJump(NativeManager.a().handlerJump(v)).setArea(NativeManager.a().getArea(v));
        } catch (Exception ignore) {}
        // Without a listener set, the record is built but reported nowhere.
        if (listener != null) {
            listener.onClick(v, clickInfo);
        }
    }

    public z(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When reached through the shorter constructors, attrs is null and defStyleAttr is 0.
     */
    public z(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
