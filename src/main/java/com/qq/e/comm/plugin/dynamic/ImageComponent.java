/*
 * Shows an ImageView whose styling comes from three attributes: an on/off flag, a display-mode
 * integer and an AdData object. applyAttribute only stores these values. refresh then calls
 * ImageHelper.loadImageWithStyle and, when the flag is off and the ad has a valid app link, makes
 * sure a type-1 swipe action is present. The inner view keeps no reference to its host.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.ads.comm.plugin.util.ImageHelper;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.swipe.SwipeAction;

import java.util.List;

public class ImageComponent extends AnimatableView<ImageComponent.ImageComponentView> {
    /**
     * Null until the AdData attribute arrives; until then refresh does nothing beyond the
     * superclass refresh.
     */
    private AdData adData;
    private int displayMode;
    private boolean enabledFlag;

    private ImageComponent(RenderContext context) {
        super(context);
    }

    @Override
    protected void refresh() {
        super.refresh();
        if (adData == null) {
            return;
        }
        // For example, flag off with a valid app link gives true, while flag on gives false
        // whatever the link is.
        boolean showRemind = !enabledFlag && ImageHelper.isValidAppLink(adData);
        ImageHelper.loadImageWithStyle(view, displayMode, enabledFlag, showRemind);
        if (showRemind) {
            SwipeAction downloadAction = null;
            List<SwipeAction> actions = getActions();
            // The search stops at the first type-1 action, and a new one is added only if none is
            // found, so an existing type-1 action in this list is never duplicated.
            for (SwipeAction action : actions) {
                if (action.type == 1) {
                    downloadAction = action;
                    break;
                }
            }
            if (downloadAction == null) {
                actions.add(new SwipeAction(1,
                        decrypt_string.decrypt(new int[]{44358, 39, 34, 10, 41, 33, 41, 5, 42, 47, 37, 45})));
                // Click binding is redone only when an action was just added.
                bindClickListener();
            }
        }
    }

    @Override
    protected boolean applyAttribute(String key, ExpressionPart value) {
        if (key.equals(decrypt_string.decrypt(new int[]{60474, 92, 77}))) {
            // Any value other than 1, such as 0 or 2, leaves the flag false.
            boolean flag = value.asInt() == 1;
            enabledFlag = flag;
        } else if (key.equals(decrypt_string.decrypt(new int[]{18200, 113, 123, 119, 118, 76, 97, 104, 125}))) {
            displayMode = value.asInt();
        } else if (key.equals(decrypt_string.decrypt(new int[]{46358, 119, 114, 91, 121, 114, 115, 122}))) {
            adData = (AdData) value.asObject();
        } else {
            return super.applyAttribute(key, value);
        }
        return true;
    }

    @Override
    protected ImageComponentView createView(RenderContext context) {
        return new ImageComponentView(context.getContext());
    }

    static class ImageComponentView extends ImageView implements DynamicView {
        public ImageComponentView(Context context) {
            super(context);
        }

        @Override
        public void setComponent(AnimatableView host) {

        }
    }

    public static class ImageComponentFactory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(RenderContext context) {
            return new ImageComponent(context);
        }
    }
}
