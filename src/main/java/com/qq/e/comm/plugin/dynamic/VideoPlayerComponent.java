package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.videoplayer.LoadState;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;

/**
 * The template's video node. Its view is the group the ad's player is laid into (found in the
 * rendered tree by its tag); it hands out the player bound to it and tells a listener the play
 * progress and state.
 */
public class VideoPlayerComponent extends AnimatableView<VideoPlayerComponent.VideoView> {

    /** When set, every video page drives its timer by default instead of by the template. */
    public static boolean sUseDefaultTimer;

    /** Told the played position and each change of the player's state. */
    public interface PlayStateListener {
        void onProgress(int progress);

        void onPlayStateChange(LoadState loadState, int playState);
    }

    VideoPlayerComponent(RenderContext context) {
        super(context);
    }

    @Override
    protected VideoView createView(RenderContext context) {
        return new VideoView(context.getContext());
    }

    /** The node's own attributes are names the SDK hides, so only the common ones apply. */
    @Override
    protected boolean applyAttribute(String name, ExpressionPart value) {
        return super.applyAttribute(name, value);
    }

    /** Rounds the view's corners: left-top, right-top, right-bottom, left-bottom, in px. */
    public void setCornerRadii(int[] radii) {
        view.setCornerRadii(radii);
    }

    public static class VideoComponentFactory implements AnimatableView.Factory {
        @Override
        public AnimatableView create(RenderContext context) {
            return new VideoPlayerComponent(context);
        }
    }

    public static class VideoView extends FrameLayout implements DynamicView<VideoPlayerComponent> {
        private VideoPlayerComponent component;
        private LoadResult player;
        private PlayStateListener playStateListener;
        private float[] radii;
        private final Path clip = new Path();
        private final RectF bounds = new RectF();

        public VideoView(Context context) {
            super(context);
        }

        @Override
        public void setComponent(VideoPlayerComponent component) {
            this.component = component;
        }

        public void setPlayStateListener(PlayStateListener listener) {
            this.playStateListener = listener;
        }

        /**
         * The player bound to this node, or null while none is. The node's source comes in through
         * attributes whose names are hidden strings, so on this build no player is ever bound.
         */
        public LoadResult getLoadResult() {
            return player;
        }

        /** The page laid over the video has closed: the video plays on. */
        public void onClosed() {
            if (player != null) {
                player.play();
            }
        }

        void setCornerRadii(int[] r) {
            if (r == null || r.length < 4) {
                radii = null;
            } else {
                radii = new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]};
            }
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (radii == null) {
                super.dispatchDraw(canvas);
                return;
            }
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radii, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clip);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
