/*
 * Decides when an element's layout model is rendered and which extra JSON data goes with it.
 * bindData either renders at once or, when the model's bind state is 1, keeps a condition
 * expression and holds rendering back. mergeData then collects incoming JSON until, with the
 * parent attached, that condition evaluates to an Integer other than 2. At that point applyData
 * pushes the collected data into the owner and, through their own binders, into its children, then
 * refreshes the layout. A paused binder neither merges nor applies.
 */
package com.qq.e.dl.layout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.dynamic.DlFlags;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.ListUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.dl.expr.ExpressionNode;
import com.qq.e.dl.layout.container.ChildContainer;
import com.qq.e.dl.parser.ComponentModel;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBinder {
    private static final String TAG = "g";

    private final AnimatableView owner;

    /**
     * Bind state from the model; 1 turns on collecting through mergeData.
     */
    private int state = 0;
    private int mode = 0;
    /**
     * Condition taken from the model's expressions; looked up only when the state is 1.
     */
    private ExpressionNode expressionCache;
    private ComponentModel pageData;
    private ChildContainer parent;
    /**
     * Data gathered across mergeData calls; null until the first merge.
     */
    private JSONObject jsonData;
    private boolean paused = false;


    DataBinder(AnimatableView owner) {
        this.owner = owner;
    }

    private void renderData(ComponentModel data) {
        owner.resetState();
        owner.applyModel(data, (JSONObject) null);
    }


    /**
     * Does nothing while paused. Children are called with merged = true, so a child whose own
     * state is 1 is skipped. The owner's view then takes layout params from the applied attributes
     * and is refreshed.
     */
    private void applyData(JSONObject jsonData, boolean merged) {
        if (paused) {
            return;
        }
        if (merged && state == 1) {
            return;
        }
        owner.resetState();
        owner.applyModel(pageData, jsonData);
        if (owner instanceof ChildContainer) {
            List<AnimatableView> children = ((ChildContainer) owner).getChildren();
            for (AnimatableView child : children) {
                child.getDataBinder().applyData(jsonData, true);
            }
        }

        // The parent must have been set through setParent before data is applied.
        parent.updateChildLayout(owner);
        owner.notifyDataChanged();
        owner.invalidateView();
    }

    private void reportFailure() {
        StatReporter.report(1190201, owner.getPluginContext().getDecoder(), 1);
    }

    public int getState() {
        return state;
    }

    void setParent(ChildContainer parent) {
        this.parent = parent;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean mergeData(JSONObject data) {
        // Returns false and leaves the data untouched unless the state is 1 and the binder is not
        // paused.
        if (state == 1 && !isPaused()) {
            if (parent != null && parent.isAttached()) {
                // A condition result other than 2 applies the collected data right away
                Object expr = expressionCache.asObject(data);
                // Only the incoming data feeds the condition. What gets applied is jsonData
                // gathered by earlier calls, which is still null if this is the first call.
                if (expr instanceof Integer && (Integer) expr != 2) {
                    Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{53151, 105584, 83550, 110520, 105543, 98725, 105584, 83550, 77971, 83577, 105550, 201, 246, 250, 232, 112923, 102761, 81984, 105791, 82146, 179, 83577, 105550, 103361, 110520, 77957}) + expressionCache.toString());
                    applyData(jsonData, false);
                    return false;
                }
            }
            // The first call stores a copy; later calls merge into it. A merge error is logged and
            // keeps the previous data.
            if (jsonData == null) {
                jsonData = ListUtil.copy(data);
            } else {
                try {
                    jsonData = ListUtil.merge(jsonData, data);
                } catch (JSONException e) {
                    Logger.logError(TAG, decrypt_string.decrypt(new int[]{42944, 138, 179, 175, 174, 224, 173, 165, 178, 167, 165, 224, 165, 178, 178, 175, 178}), e);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * setParent must come first for the attached checks below to see a parent.
     */
    void bindData(ComponentModel data) {
        state = data.getBindState();
        int mode = data.getBindMode();
        this.mode = mode;
        pageData = data;

        // Renders at once when DlFlags.sEnabled is set, or when neither the state nor the mode is
        // 1.
        if (DlFlags.sEnabled || (state != 1 && this.mode != 1)) {
            renderData(pageData);
            return;
        }

        Map<String, ExpressionNode> expressions = pageData.expressions;
        if (state == 1) {
            // A state of 1 without the condition expression falls back to rendering now and
            // reports a stat event.
            if (expressions == null || (expressionCache = expressions.get(decrypt_string.decrypt(new int[]{14592, 49, 53}))) == null) {
                renderData(pageData);
                reportFailure();
                return;
            }
        }

        // Mode 1 with an attached parent renders now; in any other case nothing is rendered during
        // this call.
        if (parent != null && this.mode == 1 && parent.isAttached()) {
            renderData(pageData);
            return;
        }

        if (state == 1) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{41093, 116231, 126600, 127646, 130687, 211, 236, 224, 242, 89993, 74247, 118844, 130267, 114850, 90015}) + expressionCache.toString());
        }
    }

    boolean isPaused() {
        return paused;
    }
}
