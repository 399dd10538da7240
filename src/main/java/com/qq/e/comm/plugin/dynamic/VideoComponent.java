/*
 * Drives a progress ring and forwards its animation events as video playback notifications to the
 * FSCallback cached for the ad's client session. The ad-data attribute looks up that callback, and
 * the other attributes style the ring. Start, repeat, first and last events all call reportStart,
 * which emits the start notifier at most once per component. Progress updates pass the animation
 * value straight on, and last also emits completion. The nested view takes its size from the
 * component's measurer and forwards visibility changes to the component.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.fs.FSCallback;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.loading.ProgressRingView;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.layout.container.ContainerMeasurer;

class VideoComponent extends AnimatableView<VideoComponent.VideoComponentView> {

    /**
     * Used only as the tag for the log lines below.
     */
    private static final String TAG = "e0";
    private AdData adData;
    private FSCallback callback;
    /**
     * Guards reportStart and becomes true only once a callback exists, so events that arrive
     * before the ad data do not use up the single start report.
     */
    private boolean started = false;

    /**
     * Private, so instances are made only through VideoComponentFactory.
     */
    private VideoComponent(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected VideoComponentView createView(RenderContext renderContext) {
        VideoComponentView videoComponentView = new VideoComponentView(renderContext.getContext());
        // The listener captures this component, so ring events reach its callback field.
        videoComponentView.setProgressListener(new ProgressRingView.ProgressListener() {
            @Override
            public void onAnimationStart() {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{38723, 45, 38, 59, 55, 19, 34, 36, 38}));
                reportStart();
            }

            @Override
            public void onAnimationUpdate(float f) {
                // Progress is forwarded without checking started, so it can be emitted before the
                // start notification.
                updateProgress(f);
            }

            @Override
            public void onAnimationRepeat() {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{36390, 86, 84, 67, 118, 71, 65, 67}));
                reportStart();
            }

            @Override
            public void first() {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{29019, 61, 50, 41, 40, 47, 123, 71259, 74518, 125230, 81885}));
                reportStart();
            }

            @Override
            public void last() {
                // The start report runs before completion, so when a callback exists, a start is
                // always emitted before the complete notifier.
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{49729, 45, 32, 50, 53, 97, 107841, 104015, 101441, 88628, 101575}));
                reportStart();
                notifyFinished();
            }
        });
        return videoComponentView;
    }

    @Override
    protected boolean applyAttribute(String s, ExpressionPart expressionPart) {
        int i;
        // Attribute names are matched on hashCode and confirmed with equals; an unmatched name
        // leaves i at -1 and goes to the superclass.
        switch (s.hashCode()) {
            case -299431109:
                if (s.equals(decrypt_string.decrypt(new int[]{43272, 120, 105, 111, 109, 75, 105, 122, 108, 91, 96, 103, 127, 65, 102, 108, 109, 112, 65, 102, 124, 109, 122, 126, 105, 100}))) {
                    i = 10;
                    break;
                }
                i = -1;
                break;
            case -1856306106:
                if (s.equals(decrypt_string.decrypt(new int[]{46580, 132, 149, 147, 145, 183, 149, 134, 144, 188, 145, 157, 147, 156, 128}))) {
                    i = 9;
                    break;
                }
                i = -1;
                break;
            case -1476942025:
                if (s.equals(decrypt_string.decrypt(new int[]{8080, 242, 241, 243, 251, 210, 247, 211, 255, 252, 255, 226}))) {
                    i = 5;
                    break;
                }
                i = -1;
                break;
            case -1169023802:
                if (s.equals(decrypt_string.decrypt(new int[]{53817, 88, 93, 116, 86, 93, 92, 85}))) {
                    i = 0;
                    break;
                }
                i = -1;
                break;
            case 1573:
                if (s.equals(decrypt_string.decrypt(new int[]{17066, 155, 156}))) {
                    i = 4;
                    break;
                }
                i = -1;
                break;
            case 1754:
                if (s.equals(decrypt_string.decrypt(new int[]{13052, 203, 205}))) {
                    i = 2;
                    break;
                }
                i = -1;
                break;
            case 1755:
                if (s.equals(decrypt_string.decrypt(new int[]{56625, 6, 3}))) {
                    i = 1;
                    break;
                }
                i = -1;
                break;
            case 1756:
                if (s.equals(decrypt_string.decrypt(new int[]{24801, 214, 210}))) {
                    i = 3;
                    break;
                }
                i = -1;
                break;
            case 32530252:
                if (s.equals(decrypt_string.decrypt(new int[]{49859, 177, 172, 180, 144, 179, 162, 160, 166}))) {
                    i = 7;
                    break;
                }
                i = -1;
                break;
            case 531160335:
                if (s.equals(decrypt_string.decrypt(new int[]{13838, 108, 111, 109, 101, 90, 107, 118, 122, 77, 97, 98, 97, 124}))) {
                    i = 6;
                    break;
                }
                i = -1;
                break;
            case 1834668881:
                if (s.equals(decrypt_string.decrypt(new int[]{28801, 237, 232, 239, 228, 207, 244, 236, 209, 224, 230, 228, 194, 224, 243, 229}))) {
                    i = 8;
                    break;
                }
                i = -1;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                // A non-AdData object makes the cast throw. A null value leaves the previous
                // callback in place, because the lookup is skipped.
                adData = (AdData) expressionPart.asObject();
                if (adData != null) {
                    // The lookup may return null; then every notifier call below is skipped and
                    // started stays false.
                    callback = InstanceCache.getInstance(adData.getClientSessionId(), FSCallback.class);
                }
                return true;
            case 1:
                // These styling cases write to this.view directly, so the view must already have
                // been created.
                this.view.setStrokeWidth(expressionPart.asFloat());
                return true;
            case 2:
                // The label is the expression part's toString, not a value evaluated through
                // asObject.
                this.view.setLabel(expressionPart.toString());
                return true;
            case 3:
                this.view.setLabelColor(ValueParser.parseColor(expressionPart));
                return true;
            case 4:
                this.view.setProgressColor(ValueParser.parseColor(expressionPart));
                return true;
            case 5:
                this.view.setRingBackgroundColor(ValueParser.parseColor(expressionPart));
                return true;
            case 6:
                this.view.setHighlightColor(ValueParser.parseColor(expressionPart));
                return true;
            case 7:
                this.view.setClockwise(expressionPart.asBoolean());
                return true;
            case 8:
                this.view.setDuration(expressionPart.asInt());
                return true;
            case 9:
                this.view.setStartAngle(expressionPart.asFloat());
                return true;
            case 10:
                // The remaining cases pass the parsed value straight to the ring view and return
                // true without checking its range.
                this.view.setRepeatCount(expressionPart.asInt());
                return true;
            default:
                return super.applyAttribute(s, expressionPart);
        }
    }

    private ActionInfo buildPlayerOptions() {
        ActionInfo options = new ActionInfo(adData);
        // The action type and source codes are fixed, the view id is copied from this component,
        // click coordinates are -1 and autoTriggered is true.
        options.actionType = 4;
        options.source = 5;
        options.viewId = this.viewId;
        options.clickX = -1;
        options.clickY = -1;
        options.autoTriggered = true;
        return options;
    }

    // Reports only once, and only after a callback is available.
    private void reportStart() {
        if (!started) {
            // Without a callback the flag stays false, so a later ring event can still send the
            // start.
            if (callback != null) {
                started = true;
                callback.getVideoStartNotifier().emit(buildPlayerOptions());
            }
        }
    }

    private void updateProgress(float f) {
        if (callback != null) {
            callback.getVideoProgressNotifier().emit(f);
        }
    }

    private void notifyFinished() {
        if (callback != null) {
            callback.getVideoCompleteNotifier().emit();
        }
    }

    static class VideoComponentFactory implements AnimatableView.Factory {

        @Override
        public AnimatableView create(RenderContext renderContext) {
            return new VideoComponent(renderContext);
        }
    }

    /**
     * The ring view the component draws into; setComponent must run before the view is measured.
     */
    static class VideoComponentView extends ProgressRingView implements DynamicView<VideoComponent> {

        private VideoComponent presenter;

        public VideoComponentView(Context context) {
            super(context);
        }

        @Override
        public void setComponent(VideoComponent videoComponent) {
            presenter = videoComponent;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The layout is refreshed after the superclass has laid out the ring.
            this.refreshLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // presenter is dereferenced with no null check, so measuring before setComponent
            // throws.
            ContainerMeasurer<VideoComponentView> measurer = this.presenter.getMeasurer();
            Pair d = measurer.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(((Integer) d.first).intValue(), ((Integer) d.second).intValue());
            // A non-null remeasure result triggers a second measure pass that overrides the first
            // size.
            Pair c = measurer.remeasure(widthMeasureSpec, heightMeasureSpec);
            if (c != null) {
                super.onMeasure(((Integer) c.first).intValue(), ((Integer) c.second).intValue());
            }
        }

        @Override
        protected void onVisibilityChanged(View view, int i) {
            // Before setComponent, visibility changes are dropped; the superclass implementation
            // is not called here.
            AnimatableView presenter = this.presenter;
            if (presenter != null) {
                presenter.onVisibilityChanged(view, i);
            }
        }
    }
}
