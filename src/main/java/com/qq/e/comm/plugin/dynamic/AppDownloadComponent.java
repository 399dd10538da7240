/*
 * Renders a round progress view in a dynamic layout and keeps the layout data in step with one app
 * download's state. applyAttribute sets progress, colors, rounded ends and corner radius on an
 * AppDownloadView, and stores the percent switch, the data keys and the ad. onBind binds the
 * stored ad once: it queries the current status from ApkManagerClient and registers for changes to
 * that package. Status callbacks are posted through ThreadUtil to reportStatus. reportStatus picks
 * button text and a progress value, updates two flags that write extra keys only on transitions,
 * and passes a nested JSON object to the host's setData. The five key fields start at fixed
 * defaults and gain a suffix when the placement attribute is applied, so reports written after
 * that use the new keys.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener;
import com.qq.e.comm.plugin.addata.AdConfig;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdDetail;
import com.qq.e.comm.plugin.loading.RoundProgressView;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ExpressionParser;
import com.qq.e.dl.expr.ExpressionPart;
import com.qq.e.dl.expr.ValueParser;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.DynamicView;
import com.qq.e.dl.ui.ColorLoader;

import org.json.JSONObject;

/**
 * Implements ApkDownloadListener so ApkManagerClient can call onStatusChanged once bindAd has
 * registered it for a package.
 */
class AppDownloadComponent extends AnimatableView<AppDownloadComponent.AppDownloadView> implements ApkDownloadListener {

    /**
     * Private, so instances come only from Factory.create or code inside this class.
     */
    private AppDownloadComponent(RenderContext pluginContext) {
        super(pluginContext);
    }

    /**
     * Each recognised name is handled here and returns true. Any other name goes to
     * AnimatableView.applyAttribute, whose result is returned as is.
     */
    @Override
    protected boolean applyAttribute(String name, ExpressionPart expr) {
        if (name.equals(decrypt_string.decrypt(new int[]{5755, 11, 9, 20, 28, 9, 30, 8, 8}))) {
            // Read as an int on the 0 to 100 scale that createView fixes with setMaxValue(100).
            this.view.setProgress(expr.asInt());
        } else if (name.equals(decrypt_string.decrypt(new int[]{48995, 1, 2, 17, 32, 12, 15, 12, 17}))) {
            bindProgressAnimation(expr);
        } else if (name.equals(decrypt_string.decrypt(new int[]{45669, 7, 4, 23, 55, 10, 16, 11, 1, 32, 11, 4, 7, 9,
                0}))) {
            // Any value above zero turns rounded ends on. Zero or a negative value turns them off.
            this.view.setRoundEnds(expr.asInt() > 0);
        } else if (name.equals(decrypt_string.decrypt(new int[]{14776, 200, 202, 215, 223, 202, 221, 203, 203, 255, 202,
                217, 220, 209, 221, 214, 204}))) {
            // The view gets the color array only when the callback passes it back.
            ValueParser.parseColorArray(expr, getPluginContext().getLoader(), new ValueParser.ObjectsCallback() {
                @Override
                public void onValues(Object[] params) {
                    view.setShaderColors(params);
                }
            });
        } else if (name.equals(decrypt_string.decrypt(new int[]{21643, 233, 234, 249, 201, 236, 217, 234, 239, 226, 254,
                248}))) {
            // Resolved against the parent's width and height as known when the attribute is
            // applied.
            this.view.setCornerRadius((float) expr.asValue().resolve(attributes.getParentWidth(), attributes.getParentHeight()));
        } else if (name.equals(decrypt_string.decrypt(new int[]{5578, 185, 162, 165, 189, 154, 184, 165, 173, 184, 175,
                185, 185, 154, 175, 184, 169, 175, 164, 190}))) {
            // Read only by reportStatus when it builds in-progress text.
            percentEnabled = expr.asInt() > 0;
        } else if (name.equals(decrypt_string.decrypt(new int[]{9663, 221, 214, 209, 219, 251, 222, 203, 222, 236, 202,
                217, 217, 214, 199}))) {
            String placementId = expr.toString();
            // An empty id leaves all five keys at their current values. Otherwise each key becomes
            // a fixed prefix followed by the id, so the entries written to dataJson are distinct
            // per id.
            if (!TextUtils.isEmpty(placementId)) {
                textKey = decrypt_string.decrypt(new int[]{35238, 194, 213, 242, 222, 210}) + placementId;
                progressKey = decrypt_string.decrypt(new int[]{45298, 150, 162, 128, 157}) + placementId;
                stateKey = decrypt_string.decrypt(new int[]{26667, 79, 88, 127, 83, 95, 125, 66, 88}) + placementId;
                installKey = decrypt_string.decrypt(new int[]{61222, 72, 73, 84, 114, 94, 82, 112, 79, 85}) + placementId;
                downloadKey =
                        decrypt_string.decrypt(new int[]{63421, 211, 210, 211, 216, 249, 209, 235, 212, 206}) + placementId;
            }
        } else if (name.equals(decrypt_string.decrypt(new int[]{57099, 106, 111, 70, 100, 111, 110, 103}))) {
            // Stored only; onBind binds it on the next call.
            ad = (AdData) expr.asObject();
        } else {
            return super.applyAttribute(name, expr);
        }
        return true;
    }

    /**
     * Fixes the maximum at 100 so progress is a percentage, and sets default progress and
     * background colors from literal strings parsed by ValueParser. loadColor,
     * bindProgressAnimation and setBackground can override these defaults later.
     */
    @Override
    protected AppDownloadView createView(RenderContext pluginContext) {
        AppDownloadView view = new AppDownloadView(pluginContext.getContext());
        view.setMaxValue(100);
        view.setProgressColor(ValueParser.parseColor(ExpressionParser.asLiteral(decrypt_string.decrypt(new int[]{6057,
                138, 159, 159, 239, 239, 239, 239, 239, 239}))));
        view.setBackgroundColor(ValueParser.parseColor(ExpressionParser.asLiteral(decrypt_string.decrypt(new int[]{18838
                , 181, 165, 165, 208, 208, 208, 208, 208, 208}))));
        return view;
    }

    @Override
    protected void loadColor(String url) {
        // A null or empty url keeps the current progress color.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ColorLoader.load(getPluginContext().getLoader(), url, new ColorLoader.ColorCallback() {
            @Override
            public void onColor(int color) {
                view.setProgressColor(color);
            }
        });
    }

    /**
     * Parses the expression as a color through ValueParser.parseColorAsync and applies the result
     * as the progress color.
     */
    protected void bindProgressAnimation(ExpressionPart animationExpr) {
        ValueParser.parseColorAsync(animationExpr, getPluginContext().getLoader(), new ValueParser.IntCallback() {
            @Override
            public void onValue(int value) {
                view.setProgressColor(value);
            }
        });
    }

    @Override
    public void setBackground(int color) {
        view.setBackgroundColor(color);
    }

    @Override
    public void onBind() {
        super.onBind();
        // bound limits bindAd to one run even when onBind repeats. A null ad leaves bound false,
        // so a later onBind with an ad set still binds.
        if (ad != null && !bound) {
            bindAd(ad);
            bound = true;
        }
    }

    @Override
    public void onStatusChanged(final String packageName, final int type, final int percent, long timeLeft) {
        // Reports for any other package are ignored.
        if (!this.packageName.equals(packageName)) {
            return;
        }
        // type and percent are captured as finals for the posted Runnable; timeLeft is not used.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                reportStatus(type, percent);
            }
        });
    }

    private void bindAd(AdData ad) {
        // Each early return leaves packageName unset and registers no listener.
        if (!ad.needsAdLoadTime()) {
            return;
        }
        AdDetail adDetail = ad.getAdBundle();
        if (adDetail == null) {
            return;
        }
        packageName = adDetail.getPosId();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        buttonTexts = ad.getPlayerConfig();

        // The scheme set here is the text shown for types 0, 16 and 64 in reportStatus.
        buttonTexts.setScheme(ad.getCategory());
        // The first report uses queryStatus for the type and the bundle's getHeight value as the
        // percent. The listener is registered only afterwards, for later changes.
        reportStatus(ApkManagerClient.getInstance().queryStatus(packageName), adDetail.getHeight());
        ApkManagerClient.getInstance().registerListener(packageName, this);

    }

    // Maps a download state to button text and progress and pushes both to the layout data.
    private void reportStatus(int type, int percent) {
        String texts = null;
        // A type not listed leaves texts null, which ends the method below without writing
        // anything.
        switch (type) {
            case 0:
                percent = 100;
                texts = buttonTexts.getScheme();
                break;
            case 4:
            case 128:
                // Clamps to 0..99 so an in-progress state never shows 100. For example, 150
                // becomes 99 and -5 becomes 0.
                percent = percent > 99 ? 99 : Math.max(percent, 0);
                // With percentEnabled on, the text is getAppKey, then the clamped number between
                // two fixed strings. With it off, the text is just getAppKey.
                texts = percentEnabled ? buttonTexts.getAppKey() + decrypt_string.decrypt(new int[]{5762, 162}) + percent + decrypt_string.decrypt(new int[]{6043, 190})
                        : buttonTexts.getAppKey();
                break;
            case 8:
                percent = 100;
                texts = buttonTexts.getChannel();
                break;
            case 16:
                percent = 100;
                texts = buttonTexts.getScheme();
                break;
            case 32:
                // Type 32 keeps the percent it was given.
                texts = buttonTexts.getAppSecret();
                break;
            case 64:
                percent = 100;
                texts = buttonTexts.getScheme();
                break;
            case 1:
                percent = 100;
                texts = buttonTexts.getRegion();
                break;
        }
        if (TextUtils.isEmpty(texts)) {
            return;
        }
        // No host means nothing to write to, so the report is dropped before any flag changes.
        if (getHost() == null) {
            return;
        }
        // Both objects are created once and reused, so keys from earlier reports stay in dataJson.
        if (reportJson == null) {
            reportJson = new JSONObject();
        }
        if (dataJson == null) {
            dataJson = new JSONObject();
        }
        try {
            // installKey and stateKey are written only when statusFlag changes. Starting from 0, a
            // type 4 report flips it to 1 and writes install 2 and state 0. A second type 4 report
            // writes neither.
            if (updateStatusFlag(type)) {
                if (statusFlag == 0) {
                    dataJson.putOpt(installKey, 0);
                    dataJson.putOpt(stateKey, 2);
                } else if (statusFlag == 1) {
                    dataJson.putOpt(installKey, 2);
                    dataJson.putOpt(stateKey, 0);
                }
            }
            // downloadKey follows the same rule. Type 4 sets typeFlag to 1 and writes 2; any other
            // type, 128 included, sets it back to 0 and writes 0.
            if (updateTypeFlag(type)) {
                if (typeFlag == 0) {
                    dataJson.putOpt(downloadKey, 0);
                } else if (typeFlag == 1) {
                    dataJson.putOpt(downloadKey, 2);
                }
            }
            dataJson.putOpt(textKey, texts);
            dataJson.putOpt(progressKey, percent);
            // dataJson is nested under one fixed key, and the whole reportJson is passed to
            // setData on every report.
            reportJson.putOpt(decrypt_string.decrypt(new int[]{1241, 189, 181, 144, 183, 191, 182}), dataJson);
            getHost().setData(reportJson);
        } catch (Exception e) {
            // ignored
        }
    }

    // Returns true when the flag changed.
    private boolean updateStatusFlag(int type) {
        // Types 0, 16 and 64 map to 0; every other type maps to 1.
        if (type == 0 || type == 16 || type == 64) {
            if (statusFlag == 0) {
                return false;
            }
            statusFlag = 0;
        } else {
            if (statusFlag == 1) {
                return false;
            }
            statusFlag = 1;
        }
        return true;
    }

    // Returns true when the flag changed.
    private boolean updateTypeFlag(int type) {
        // Only type 4 maps to 1.
        if (type == 4) {
            if (typeFlag == 1) {
                return false;
            }
            typeFlag = 1;
        } else {
            if (typeFlag == 0) {
                return false;
            }
            typeFlag = 0;
        }
        return true;
    }

    private AdData ad;
    private boolean percentEnabled = false;
    private AdConfig buttonTexts;
    /**
     * Set by bindAd and compared in onStatusChanged.
     */
    private String packageName;
    private JSONObject reportJson;
    private JSONObject dataJson;
    private boolean bound = false;
    /**
     * Starts at 0, so a first report of type 0, 16 or 64 writes no install or state keys.
     */
    private int statusFlag = 0;
    /**
     * Starts at 0, so a first report of any type but 4 writes no download key.
     */
    private int typeFlag = 0;


    /**
     * Forwards visibility changes to the component set through setComponent. With no component
     * set, the change is not passed on.
     */
    static class AppDownloadView extends RoundProgressView implements DynamicView<AppDownloadComponent> {
        public AppDownloadView(Context context) {
            super(context);
            // Rounded ends are on by default; the rounded-ends attribute can turn them off.
            setRoundEnds(true);
        }

        private AppDownloadComponent component;

        @Override
        public void setComponent(AppDownloadComponent component) {
            this.component = component;
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            AnimatableView component = this.component;
            if (component != null) {
                component.onVisibilityChanged(changedView, visibility);
            }
        }
    }

    /**
     * Default keys used until a non-empty placement id attribute is applied.
     */
    private String textKey = decrypt_string.decrypt(new int[]{35184, 20, 3, 36, 8, 4});
    private String progressKey = decrypt_string.decrypt(new int[]{56373, 81, 101, 71, 90});
    private String stateKey = decrypt_string.decrypt(new int[]{12264, 140, 155, 188, 144, 156, 190, 129, 155});
    private String installKey = decrypt_string.decrypt(new int[]{33479, 169, 168, 181, 147, 191, 179, 145, 174, 180});
    private String downloadKey = decrypt_string.decrypt(new int[]{1038, 96, 97, 96, 107, 74, 98, 88, 103, 125});

    /**
     * Builds the component, whose constructor is private to this class.
     */
    static class Factory implements AnimatableView.Factory {

        @Override
        public AnimatableView create(RenderContext pluginContext) {
            return new AppDownloadComponent(pluginContext);
        }
    }


}
