/*
 * Turns a tap on this view into a click report for an AdEventListener. The base class supplies the
 * recorded touch coordinates. onClick() packs them, with jump and area values from NativeManager,
 * into an AdClickInfo and passes it with the view to the listener when one is set.
 */
package com.vivo.ad.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.table.BaseTouchView;
import com.vivo.mobilead.unified.base.bridge.AdEventListener;

public class ClickableAdView extends BaseTouchView implements View.OnClickListener, S8View {
    private AdEventListener listener;

    private String tagText = decrypt_string.decrypt(new int[]{49795, 178});
    private String iconKey = decrypt_string.decrypt(new int[]{2271, 236});
    private String labelText = decrypt_string.decrypt(new int[]{53162, 159});

    public ClickableAdView(Context context) {
        this(context, null);
    }

    public ClickableAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view registers itself as its own click listener, so every tap goes through
        // onClick().
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo adClickInfo = new AdClickInfo();
        // Any exception while building the info is swallowed. The blank AdClickInfo created above
        // is kept, so the listener is still called.
        try {
            adClickInfo = AdClickInfo.create(this.downX, this.downY, this.upX, this.upY, false, ((ClickSource) null).value)
                            .setJump(NativeManager.getInstance().handlerJump(v))
                            .setArea(NativeManager.getInstance().getArea(v));
        } catch (Exception ignored) {
        }

        if (listener != null) {
            listener.onClick(v, adClickInfo);
        }
    }

    /**
     * Passing null clears the listener. Taps then still build click info but report it to no one.
     */
    public void setOnADWidgetClickListener(AdEventListener listener) {
        this.listener = listener;
    }
}
