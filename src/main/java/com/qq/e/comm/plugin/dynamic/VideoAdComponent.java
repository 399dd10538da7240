/*
 * A deprecated frame component that drives a video ad card from layout attributes and actions.
 * Attributes supply the ad item, an exposure threshold, the playback position, a display state and
 * the ad data. selectAdData picks and normalises the ad data, and applyAdData evaluates one of its
 * fields against the ad item before binding it. A per-instance swapped flag, fixed at
 * construction, is read in three places: the key applyAdData evaluates, the order in which
 * selectAdData fills two fallback keys, and which of two actions counts as skip or complete.
 * Outcomes go to StatReporter under code 1403020 with a sub-code and are written back to the
 * layout through reportResult.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.videoplayer.LoadResult;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalculator;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimationEndListener;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.container.frame.FrameComponent;
import com.qq.e.dl.layout.container.frame.FrameContainerView;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class VideoAdComponent extends FrameComponent {

    /**
     * One shared Random serves the swap decision for every instance and both random picks in
     * selectAdData.
     */
    private final static Random random = new Random();
    private JSONObject adData;
    private AdData adItem;
    /**
     * Stays null until its attribute arrives; checkExposure does nothing while it is null.
     */
    private Integer exposureThreshold;
    /**
     * Set once by checkExposure and never cleared, so the exposure result is written at most once
     * and playIfVisible acts only after it.
     */
    private boolean exposed = false;
    /**
     * Fixed for the life of the instance; nextBoolean gives true for roughly half of the
     * instances.
     */
    private final boolean swapped = random.nextBoolean();

    public VideoAdComponent(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    public void dispatchAction(String s, JSONObject jSONObject) {
        // Names are matched on hashCode and then confirmed with equals, so an unrelated string
        // with the same hash still ends with i at -1 and goes to the superclass.
        int i = -1;
        switch (s.hashCode()) {
            case -155481098:
                if (s.equals(decrypt_string.decrypt(new int[]{8639, 207, 208, 207, 202, 207, 236, 202, 220, 220, 218, 218, 219}))) {
                    i = 1;
                }
                break;
            case 158711817:
                if (s.equals(decrypt_string.decrypt(new int[]{8972, 124, 99, 124, 121, 124, 74, 109, 101, 96, 105, 104}))) {
                    i = 2;
                }
                break;
            case -1936979796:
                if (s.equals(decrypt_string.decrypt(new int[]{60626, 162, 189, 162, 167, 162, 145, 190, 189, 161, 183}))) {
                    i = 0;
                }
                break;
            default:
                break;
        }
        switch (i) {
            // With swapped true, this action reports a skip and the action handled in case 2
            // reports completion; with swapped false the two are reversed.
            case 1:
                if (swapped) {
                    reportSkip(jSONObject);
                } else {
                    reportComplete(jSONObject);
                }
                break;
            case 2:
                if (!swapped) {
                    reportSkip(jSONObject);
                } else {
                    reportComplete(jSONObject);
                }
                break;
            // Close is the same whether or not swapped is set.
            case 0:
                reportClose(jSONObject);
                break;
            default:
                super.dispatchAction(s, jSONObject);
                break;
        }
    }

    @Override
    protected boolean applyAttribute(String s, ExpressionPart expressionPart) {
        int i;
        switch (s.hashCode()) {
            case -1169023802:
                if (s.equals(decrypt_string.decrypt(new int[]{13125, 36, 33, 8, 42, 33, 32, 41}))) {
                    i = 0;
                    break;
                }
                i = -1;
                break;
            case -338830486:
                if (s.equals(decrypt_string.decrypt(new int[]{5548, 223, 196, 195, 219, 248, 197, 193, 201}))) {
                    i = 1;
                    break;
                }
                i = -1;
                break;
            case 1572:
                if (s.equals(decrypt_string.decrypt(new int[]{5565, 140, 136}))) {
                    i = 3;
                    break;
                }
                i = -1;
                break;
            case 3076010:
                if (s.equals(decrypt_string.decrypt(new int[]{12145, 21, 16, 5, 16}))) {
                    i = 4;
                    break;
                }
                i = -1;
                break;
            case 1611883964:
                if (s.equals(decrypt_string.decrypt(new int[]{38561, 215, 200, 197, 196, 206, 241, 205, 192, 216, 245, 200, 204, 196}))) {
                    i = 2;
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
                // The cast throws ClassCastException for anything other than AdData; nothing
                // catches it here.
                adItem = (AdData) expressionPart.asObject();
                break;
            case 1:
                exposureThreshold = expressionPart.asInt();
                break;
            case 2:
                // The position is divided by 1000 in checkExposure before it is compared with the
                // threshold.
                checkExposure(expressionPart.asInt());
                break;
            case 3:
                // State 0 pauses and resets, state 2 plays only under playIfVisible's conditions,
                // and any other value is stored directly as the display state.
                int state = expressionPart.asInt();
                if (state == 0) {
                    pauseAndReset();
                } else if (2 == state) {
                    playIfVisible();
                } else {
                    setDisplayState(state);
                }
                break;
            case 4:
                // Any exception during selection is swallowed, and adData keeps its previous
                // value.
                try {
                    adData = selectAdData(expressionPart.asObject());
                } catch (Exception e) {
                    // ignored
                }
                break;
            default:
                return super.applyAttribute(s, expressionPart);
        }
        return true;
    }

    @Override
    protected FrameContainerView createView(RenderContext renderContext) {
        VideoAdContainerView addContainerView = new VideoAdContainerView(renderContext.getContext());
        // The view starts as GONE, so the card takes no layout space until something else shows
        // it.
        addContainerView.setVisibility(View.GONE);
        return addContainerView;
    }

    @Override
    protected void applyAdData() {
        // When adData is set, the field chosen by swapped is parsed as an expression and evaluated
        // against the ad item's JSON; a non-null result replaces the field. The data is then bound
        // under a fixed wrapper key before the superclass applies its own data.
        if (adData != null) {
            String key;
            if (swapped) {
                key = decrypt_string.decrypt(new int[]{17506, 7, 16, 16, 13, 16, 45, 18, 22, 11, 13, 12, 17});
            } else {
                key = decrypt_string.decrypt(new int[]{15503, 236, 224, 253, 253, 234, 236, 251, 192, 255, 251, 230, 224, 225});
            }
            Object opt = adData.opt(key);
            if (opt != null) {
                // adItem must already be set when the chosen field exists; otherwise getJsonObject
                // is called on null.
                Object find = ExpressionParser.parse(opt).asObject(adItem.getJsonObject());
                if (find != null) {
                    try {
                        // If put fails, the raw expression stays in the field.
                        adData.put(key, find);
                    } catch (JSONException e) {
                    }
                }
            }
            bindData(new JsonWrapper().put(decrypt_string.decrypt(new int[]{58533, 193, 201, 236, 203, 195, 202}), adData).getJson());
        }
        super.applyAdData();
    }

    private void playIfVisible() {
        // Play starts only after exposure has been reported and only if the state is not already
        // 2, so repeated state 2 values do not restart it.
        if (exposed && getDisplayState() != 2) {
            // In the foreground, the video is played when the animation ends. In the background,
            // the animation is started and the state is set at once, and no video play is called.
            if (ActivityTracker.getInstance().isForeground()) {
                playAnimation(decrypt_string.decrypt(new int[]{18385, 181, 184, 162, 188, 184, 162, 162, 129, 190, 161, 164, 161}), new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(String s) {
                        setDisplayState(2);
                        // The video view is found by tag from the root view; if it is missing or
                        // has no load result, only the display state changes.
                        VideoPlayerComponent.VideoView videoView = (VideoPlayerComponent.VideoView) getRootView().findViewWithTag(decrypt_string.decrypt(new int[]{22881, 38, 37, 53, 37, 45, 55, 8, 5, 4, 14, 55, 8, 4, 22}));
                        if (videoView != null) {
                            LoadResult b = videoView.getLoadResult();
                            if (b != null) b.play();
                        }
                    }
                });
            } else {
                startAnimation(decrypt_string.decrypt(new int[]{18385, 181, 184, 162, 188, 184, 162, 162, 129, 190, 161, 164, 161}));
                setDisplayState(2);
            }
        }
    }

    private void pauseAndReset() {
        // Sub-code 0 is used on this path; the report methods below use 1, 2 and 3.
        StatReporter.report(1403020, ReportContext.from(adItem), 0);
        startAnimation(decrypt_string.decrypt(new int[]{14689, 18, 9, 14, 22, 49, 14, 17, 20, 17}));
        VideoPlayerComponent.VideoView videoView = (VideoPlayerComponent.VideoView) getRootView().findViewWithTag(decrypt_string.decrypt(new int[]{46724, 195, 192, 208, 192, 200, 210, 237, 224, 225, 235, 210, 237, 225, 243}));
        if (videoView != null) {
            LoadResult b = videoView.getLoadResult();
            if (b != null) b.pause();
        }
        // State 0 is set last, after the animation and the pause.
        setDisplayState(0);
    }

    /**
     * Takes a JSONArray, from which one element is picked at random, or a JSONObject. Null, an
     * empty array or any other type yields null. It then fills two primary keys from their
     * fallbacks and writes the two fallback keys, crossed when swapped is set.
     */
    private JSONObject selectAdData(Object subAdData) throws Exception {
        if (subAdData == null) {
            return null;
        }
        JSONObject adData;
        if (subAdData instanceof JSONArray) {
            JSONArray subAdDataArray = (JSONArray) subAdData;
            int count = subAdDataArray.length();
            if (count <= 0) {
                return null;
            }
            // If the picked element is not a JSON object, this is null and the next opt call
            // throws; applyAttribute catches that.
            adData = subAdDataArray.optJSONObject(random.nextInt(count));
        } else if (subAdData instanceof JSONObject) {
            adData = (JSONObject) subAdData;
        } else {
            return null;
        }

        String primaryKey = decrypt_string.decrypt(new int[]{36422, 41, 52, 47, 33, 47, 40, 5, 41, 52, 52, 35, 37, 50});
        Object primaryValue = adData.opt(primaryKey);
        String primaryFallbackKey = decrypt_string.decrypt(new int[]{2056, 107, 103, 122, 122, 109, 107, 124, 71, 120, 124, 97, 103, 102});
        // A missing primary value is copied from its fallback key. If the fallback is missing too,
        // null is put, and Android's JSONObject.put removes the key instead.
        if (primaryValue == null) {
            primaryValue = adData.opt(primaryFallbackKey);
            adData.put(primaryKey, primaryValue);
        }

        String secondaryKey = decrypt_string.decrypt(new int[]{23158, 25, 4, 31, 17, 31, 24, 51, 4, 4, 25, 4});
        Object secondaryValue = adData.opt(secondaryKey);
        String secondaryFallbackKey = decrypt_string.decrypt(new int[]{24877, 72, 95, 95, 66, 95, 98, 93, 89, 68, 66, 67, 94});

        if (secondaryValue == null) {
            secondaryValue = adData.opt(secondaryFallbackKey);
            adData.put(secondaryKey, secondaryValue);
        }

        // A list of values is reduced to one randomly picked entry.
        if (secondaryValue instanceof JSONArray) {
            JSONArray secondaryArray = (JSONArray) secondaryValue;
            int count = secondaryArray.length();
            // An empty array becomes a fixed one-character string instead of null; a non-empty
            // array gives one randomly chosen element.
            if (count == 0) {
                secondaryValue = decrypt_string.decrypt(new int[]{54838});
            } else {
                secondaryValue = secondaryArray.opt(random.nextInt(count));
            }
        }

        // The fallback keys get the values in order, or crossed when swapped. Example: primary
        // "A", secondary "B", swapped true gives primary-fallback "B" and secondary-fallback "A".
        if (this.swapped) {
            adData.put(primaryFallbackKey, secondaryValue);
            adData.put(secondaryFallbackKey, primaryValue);
        } else {
            adData.put(primaryFallbackKey, primaryValue);
            adData.put(secondaryFallbackKey, secondaryValue);
        }

        return adData;
    }

    private void reportClose(JSONObject jSONObject) {
        // The JSON argument is not used; a non-exposure result with no extra key is bound to this
        // view.
        StatReporter.report(1403020, ReportContext.from(adItem), 3);
        reportResult(this, false, null, false);
    }

    private void reportSkip(JSONObject jSONObject) {
        StatReporter.report(1403020, ReportContext.from(adItem), 2);
        // The consumed time comes from one int field of the action payload; optInt gives 0 when
        // the field is missing.
        if (jSONObject != null) PlayTimeCalculator.setConsumed(jSONObject.optInt(decrypt_string.decrypt(new int[]{10255, 125, 106, 107, 122, 108, 106, 91, 102, 98, 106, 73, 96, 125, 73, 110, 102, 99})));
        startAnimation(decrypt_string.decrypt(new int[]{25058, 145, 138, 141, 149, 167, 144, 144, 141, 144, 182, 139, 146}));
        // With z2 true, the extra key is written with value 0 and sent to the host.
        reportResult(this, false, decrypt_string.decrypt(new int[]{1486, 171, 188, 188, 161, 188, 154, 167, 190, 152, 167, 189}), true);
    }

    private void reportComplete(JSONObject jSONObject) {
        StatReporter.report(1403020, ReportContext.from(adItem), 1);
        if (jSONObject != null) PlayTimeCalculator.setConsumed(jSONObject.optInt(decrypt_string.decrypt(new int[]{2292, 134, 145, 144, 129, 151, 145, 144, 160, 157, 153, 145})));
        startAnimation(decrypt_string.decrypt(new int[]{55193, 234, 241, 246, 238, 218, 246, 235, 235, 252, 250, 237, 205, 240, 233}));
        reportResult(this, false, decrypt_string.decrypt(new int[]{40528, 51, 63, 34, 34, 53, 51, 36, 4, 57, 32, 6, 57, 35}), true);
    }

    private void checkExposure(int current) {
        // Example: with a threshold of 5, a position of 4999 gives 4, below 5, so nothing happens.
        // A position of 5000 gives 5, which meets 5, so the exposure is reported once.
        if (!exposed && exposureThreshold != null && current / 1000 >= exposureThreshold) {
            exposed = true;
            reportResult(this, true, null, false);
        }
    }

    /**
     * Builds an object holding one inner object whose status is 0 when z is true and 2 otherwise.
     * With no extra key, it is bound to the given view. With a key, that key is set to 0 when z2
     * is true and 2 when false, and the object goes to the host. Example: reportSkip passes z
     * false and z2 true, giving status 2 and key value 0.
     */
    private static void reportResult(AnimatableView animatableView, boolean z, String str, boolean z2) {
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject innerObject = new JSONObject();
            jSONObject.put(decrypt_string.decrypt(new int[]{49901, 137, 129, 164, 131, 139, 130}), innerObject);
            int i = 0;
            innerObject.put(decrypt_string.decrypt(new int[]{64309, 69, 90, 69, 64, 69, 99, 92, 70}), z ? 0 : 2);
            if (TextUtils.isEmpty(str)) {
                animatableView.bindData(jSONObject);
            } else {
                if (!z2) {
                    i = 2;
                }
                innerObject.put(str, i);
                animatableView.getHost().setData(jSONObject);
            }
        } catch (JSONException e) {
        }
    }

    public static class VideoAdComponentFactory implements AnimatableView.Factory {

        @Override
        public AnimatableView create(RenderContext renderContext) {
            return new VideoAdComponent(renderContext);
        }
    }

    static class VideoAdContainerView extends FrameContainerView {

        /**
         * Both methods return false, so ActivityTracker keeps this task across transitions; each
         * move to the background writes a non-exposure result.
         */
        private final ActivityTracker.AppStateTask touchListener = new ActivityTracker.AppStateTask() {
            @Override
            public boolean shouldRemoveOnForeground() {
                return false;
            }

            @Override
            public boolean shouldRemoveOnBackground() {
                reportResult(containerView, false, null, false);
                return false;
            }
        };

        public VideoAdContainerView(Context context) {
            super(context);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Added on attach and removed on detach, so the task is only registered while the view
            // is in a window.
            ActivityTracker.getInstance().addTask(touchListener);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            ActivityTracker.getInstance().removeTask(touchListener);
        }
    }
}
