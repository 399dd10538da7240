/*
 * Shared base for native ad responses: it holds the AdConfig and listener, answers price queries,
 * sends bidding win or loss reports, and can add a close button to an ad container. The volatile
 * reported flag is set in reportBidResult before the two ReportUtil calls, and both notification
 * methods check it, so once it is set later calls do nothing. The close button appears only when
 * the server config from ConfigManager enables it. layoutCloseButton only moves a button that
 * attachCloseButton already created.
 */
package com.vivo.ad.nativeimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.ClosePosition;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.ConfigModel;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VOpenLog;

public abstract class NativeResponseBase implements NativeResponse {

    protected NativeAdListener listener;

    private ImageView closeButton;

    private FrameLayout.LayoutParams closeLayoutParams;

    protected boolean bidding;
    protected AdConfig adData;

    private volatile boolean reported;

    public NativeResponseBase(AdConfig data, NativeAdListener listener) {
        this.listener = listener;
        this.adData = data;
        // True only for non-null data whose isOpen returns true.
        this.bidding = data != null && data.isOpen();
    }

    protected void layoutCloseButton(ClosePosition position) {
        ConfigModel config = ConfigManager.getInstance().getServerConfig();
        if (config == null || !config.isCloseButtonEnabled()) {
            return;
        }
        if (closeButton == null || closeLayoutParams == null) {
            return;
        }

        int uniformMargin = DensityUtils.dip2px(closeButton.getContext(), 8);

        // Only the margin on the gravity side is written, and the other margin keeps its earlier
        // value. For example, the 8 dp right margin from attachCloseButton remains after a move to
        // LEFT_TOP. A null or other position leaves the params unchanged, and they are still
        // reapplied.
        if (position == ClosePosition.LEFT_TOP) {
            closeLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            closeLayoutParams.leftMargin = uniformMargin;
        } else if (position == ClosePosition.RIGHT_TOP) {
            closeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            closeLayoutParams.rightMargin = uniformMargin;
        } else if (position == ClosePosition.LEFT_BOTTOM) {
            closeLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            closeLayoutParams.leftMargin = uniformMargin;
        } else if (position == ClosePosition.RIGHT_BOTTOM) {
            closeLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            closeLayoutParams.rightMargin = uniformMargin;
        }

        closeButton.setLayoutParams(closeLayoutParams);
    }

    @Override
    public int getPrice() {
        AdConfig adConfig = this.adData;
        if(adConfig == null) {
            // Distinct negative codes: -2001 for no ad data, -2002 for flow type 0, -2003 for a
            // negative price; otherwise the price itself.
            return -2001;
        }

        if(adConfig.getFlowType() == 0) {
            return -2002;
        }

        if(this.adData.getPrice() < 0) {
            return -2003;
        }

        return this.adData.getPrice();
    }

    @Override
    public String getPriceLevel() {
        AdConfig data = this.adData;
        if (data == null || data.getSource() == null) {
            // Missing data or source gives a fixed decoded string instead of null.
            return decrypt_string.decrypt(new int[]{27387});
        }
        return this.adData.getSource();
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String cur) {
        if (this.adData == null) {
            return;
        }
        // Flow type 0 gets no bid report, the same case for which getPrice returns -2002.
        if (this.adData.getFlowType() == 0) {
            return;
        }
        if (reported) {
            return;
        }
        // The caller's values pass straight through, with adnId as the winReason argument and cur
        // as the third id.
        reportBidResult(this.adData, false, winnerPrice, lossReason, adnId, cur);
    }

    @Override
    public void sendWinNotification(int secPrice) {
        if (this.adData == null) {
            return;
        }
        if (this.adData.getFlowType() == 0) {
            return;
        }
        if (reported) {
            return;
        }

        // Flow type 2 accepts the caller's second price only if it is positive and not above the
        // ad price. With price 100, 80 is accepted, while 0 or 120 logs a warning and calls onNoAD
        // with code 402136; the win report below is still sent with that secPrice.
        if (this.adData.getFlowType() == 2) {
            if (secPrice > 0 && secPrice <= this.adData.getPrice()) {
                this.adData.setDisplayType(secPrice);
            } else {
                String msg = decrypt_string.decrypt(new int[]{35581, 180, 147, 139, 156, 145, 148, 153, 221, 139, 156, 145, 136, 152, 221, 155, 146, 143, 221, 141, 156, 143, 156, 144, 152, 137, 152, 143, 221, 218, 141, 143, 148, 158, 152, 218, 211, 221, 190, 136, 143, 143, 152, 147, 137, 221, 148, 142, 221 }) + secPrice + decrypt_string.decrypt(new int[]{16249, 87});
                VOpenLog.w(decrypt_string.decrypt(new int[]{22539, 69, 106, 127, 98, 125, 110, 89, 110, 120, 123, 100, 101, 120, 110 }), msg);

                if(this.listener != null) {
                    this.listener.onNoAD(new AdError(402136, decrypt_string.decrypt(new int[]{58376, 109188, 109311, 94121, 92465, 113271, 110658, 109381, 72452, 99106, 109352, 111981, 109311, 101428, 99870, 109352, 111981, 111668, 98792, 98624 }), null, null));
                }

            }
        } else if (this.adData.getFlowType() == 1) {
            // Flow type 1 replaces the caller's value with the ad's own price; other flow types
            // pass secPrice through unchanged.
            secPrice = this.adData.getPrice();
            this.adData.setDisplayType(this.adData.getPrice());
        }
        // Win reports pass zero for the loss and win reasons and a null third id.
        reportBidResult(this.adData, true, secPrice, 0, 0, null);
    }

    protected void attachCloseButton(VivoNativeAdContainer container, final View.OnClickListener clickListener) {
        if (container == null) {
            return;
        }
        Context context = container.getContext();
        ConfigModel config = ConfigManager.getInstance().getServerConfig();
        if (config == null || !config.isCloseButtonEnabled()) {
            return;
        }

        // A button from an earlier call is removed from this container before a new one is made.
        if (closeButton != null) {
            container.removeView(closeButton);
            closeButton = null;
        }
        if (context != null) {
            closeButton = new ImageView(context);
            Bitmap bitmap = DrawableUtils.getAssetBitmap(context, decrypt_string.decrypt(new int[]{39882, 188, 163, 188, 165, 149, 167, 165, 174, 191, 166, 175, 149, 168, 163, 176, 149, 191, 163, 149, 168, 171, 164, 164, 175, 184, 149, 169, 166, 165, 185, 175, 149, 168, 173, 149, 164, 165, 184, 167, 171, 166, 228, 186, 164, 173}));

            closeButton.setImageBitmap(bitmap);
            // Params are built once (16 dp square, top right, 8 dp right margin) and reused later,
            // so a position set by layoutCloseButton carries over.
            if (closeLayoutParams == null) {
                int side = DensityUtils.dip2px(context, 16);
                int uniformMargin = DensityUtils.dip2px(context, 8);
                closeLayoutParams = new FrameLayout.LayoutParams(side, side);
                closeLayoutParams.rightMargin = uniformMargin;
                closeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            }
            closeButton.setLayoutParams(closeLayoutParams);
            closeButton.setOnClickListener(clickListener);

            container.addView(closeButton);
        }
    }

    protected void reportBidResult(AdConfig ad, boolean win, int secPrice, int lossReason, int winReason, String thirdId) {
        if (reported)
            return;
        // The flag is set before reporting, so a repeat call is skipped even if a report call
        // throws.
        reported = true;
        // The server report omits the win reason and third id, and the second report carries all
        // values.
        ReportUtil.reportBidResultForServer(ad, win, secPrice, lossReason, null);
        ReportUtil.reportBidResult(ad, win, secPrice, lossReason, winReason, thirdId, null);
    }
}
