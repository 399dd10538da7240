/*
 * A dynamic-layout component that hosts one media element chosen by a bound attribute value.
 * applyAttribute stores that value. The inner MediaView then rebuilds its children from it on
 * every refresh, and also on bind unless DLSettings defers media building. Each rebuild
 * unregisters the previous element from the host's media controller before registering a new one.
 * MediaFactory creates instances for the layout engine.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.dl.media.BackgroundedMediaView;
import com.qq.e.comm.plugin.dl.media.MediaBackgroundView;
import com.qq.e.comm.plugin.dl.media.MediaElement;
import com.qq.e.comm.plugin.dl.media.PlainMediaView;
import com.qq.e.comm.plugin.dl.media.PreparedMediaView;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.AnimatableView;

class MediaComponent extends AnimatableView<MediaComponent.MediaView> {

    /**
     * Raw text of the bound attribute, which rebuild uses to pick the element type; while it is
     * null, rebuild adds nothing.
     */
    private String bindValue;

    public MediaComponent(RenderContext context) {
        super(context);
    }

    @Override
    public void onBind() {
        super.onBind();
        // When building is deferred, the element first appears on the next refresh.
        if (!DLSettings.deferMediaBuild()) {
            view.rebuild();
        }
    }

    @Override
    protected boolean applyAttribute(String key, ExpressionPart value) {
        // Only stores the text; the change takes effect at the next bind or refresh, not here.
        if (key.equals(decrypt_string.decrypt(new int[]{19154, 166, 165, 187, 161, 166, 134, 171, 162, 183}))) {
            bindValue = value.toString();
            return true;
        }
        return super.applyAttribute(key, value);
    }

    @Override
    protected MediaView createView(RenderContext context) {
        return new MediaView(context.getContext());
    }

    @Override
    public void refresh() {
        super.refresh();
        // Rebuilding on every refresh replaces the media element even when the bound value is
        // unchanged.
        view.rebuild();
    }

    public static class MediaFactory implements AnimatableView.Factory {

        @Override
        public AnimatableView create(RenderContext context) {
            return new MediaComponent(context);
        }
    }

    static class MediaView extends FrameLayout implements DynamicView<MediaComponent> {

        /**
         * Owning component, set by setComponent; rebuild reads the bound value, host and size
         * through it, so it must be set first.
         */
        private MediaComponent owner;
        private MediaElement player;

        public MediaView(Context context) {
            this(context, null);
        }

        public MediaView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void setComponent(MediaComponent p) {
            owner = p;
        }

        // Replaces the current media element with one matching the bound value
        private void rebuild() {
            removeAllViews();
            if (player != null) {
                owner.getHost().getMediaController().unregister(player);
                player = null;
            }
            // The square side is the smaller of the owner view's width and height, so 300x200
            // gives a centered 200x200; before layout both sizes may be 0.
            int size = Math.min(owner.getView().getWidth(), owner.getView().getHeight());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.CENTER;
            String bindValue = owner.bindValue;
            // Three values are recognised: two put a MediaBackgroundView under the element, and
            // only the last of these also asks the controller to prepare after registering.
            if (decrypt_string.decrypt(new int[]{46424, 60, 55, 45, 58, 52, 61, 25, 42, 42, 55, 47}).equals(bindValue)) {
                MediaBackgroundView background = new MediaBackgroundView(getContext(), size);
                this.addView(background, lp);
                player = new BackgroundedMediaView(getContext(), size);
                owner.getHost().getMediaController().register(player);
            } else if (decrypt_string.decrypt(new int[]{29973, 38, 113}).equals(bindValue)) {
                player = new PlainMediaView(getContext(), size);
                owner.getHost().getMediaController().register(player);

            } else if (decrypt_string.decrypt(new int[]{115, 23, 28, 6, 17, 31, 22, 63, 26, 29, 22}).equals(bindValue)) {
                MediaBackgroundView background = new MediaBackgroundView(getContext(), size);
                this.addView(background, lp);
                player = new PreparedMediaView(getContext(), size);
                owner.getHost().getMediaController().register(player);
                owner.getHost().getMediaController().prepare();
            } else {
                // An unrecognised or null value leaves the view empty with no element registered,
                // because the old one was already removed above.
                return;
            }
            // Added last so the element draws above any background, using the same centered square
            // params.
            addView((View) player, lp);
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            if (owner != null) {
                // Visibility changes that arrive before setComponent are dropped.
                owner.onVisibilityChanged(changedView, visibility);
            }
        }
    }
}
