/*
 * Emits sprite particles where a drag moves, drawn in a software-layer View. Construction
 * registers a touch listener on the root view. A drag more than 40 px from the down point first
 * attaches this view to the root, and later drags spawn batches at the finger, optionally only
 * inside parsed rectangles. The particle list is shared between the UI thread (touch and onDraw)
 * and a RedrawThread. Every 50 ms that thread runs the updater and posts an invalidate, and it
 * stops and detaches the view once the list is empty. inflate builds the size, rate and tuning
 * expressions and loads the sprite.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_interfaces.AdBitmap;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Clickable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParticleView extends View
        implements Clickable, Expression.ExpressionListener {
    private Expression widthExpr;
    private Expression heightExpr;
    private Expression spawnRateExpr;
    /**
     * These expressions are public, and updater.update receives the view itself.
     */
    public Expression jitterExpr;
    public Expression spacingExpr;
    public Expression scaleExpr;
    public Expression childGateExpr;

    /**
     * The list is synchronized, but multi-step work (emit, draw, update) locks on the list itself.
     */
    private List<Particle> particles;
    private AdBitmap sprite;
    /**
     * Rectangles in pixels, already multiplied by context.scale.
     */
    private List<Rect> touchZones;
    private ParticleUpdater updater;
    /**
     * Set by spawnAt when a batch lands in an empty list and cleared by RedrawThread when the list
     * empties. It ends the thread's loop.
     */
    private boolean running = false;
    private float downX;
    private float downY;
    protected LockScreenEngine context;
    /**
     * True only after handleMove has added this view to the root; RedrawThread removes the view
     * and resets the flag.
     */
    private boolean addedToParent = false;
    public int sdkMode;

    public ParticleView(LockScreenEngine context) {
        super(context.context);
        this.context = context;
        sdkMode = LockScreenEngine.screenWidth;
        init();
    }

    private void init() {
        this.particles = Collections
                .synchronizedList(new ArrayList<Particle>());
        this.touchZones = new ArrayList<Rect>();
        this.updater = new ParticleUpdater();
        // The listener sits on the root view, so drags are seen before this view is attached
        // anywhere.
        this.context.rootView.addTouchListener(new TouchHandler());
        // 关闭GPU加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping all particles lets a running RedrawThread find the list empty after its next
        // update and stop.
        particles.clear();
    }

    public boolean inflate(XmlPullParser attrs, String endTag) {
        String w = attrs
                .getAttributeValue(null, decrypt_string.decrypt(new int[]{28886, 161}));
        String h = attrs
                .getAttributeValue(null, decrypt_string.decrypt(new int[]{13238, 222}));
        String rate = attrs.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{42490, 153, 149, 143, 148, 142}));
        String spacing = attrs.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{20358, 235, 233, 240, 227, 217, 244, 231,
                        226, 239, 243, 245}));
        String jitter = attrs
                .getAttributeValue(null, decrypt_string.decrypt(new int[]{51099, 232, 235, 254, 254,
                        240, 196, 232, 254, 248}));
        String scale = attrs.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{41149, 207, 216, 217, 200, 222, 216, 226, 206,
                        212, 199, 216}));
        String childGate = attrs.getAttributeValue(null,
                decrypt_string.decrypt(new int[]{15098, 137, 159, 142, 165, 138, 155, 142, 146}));
        String image = attrs
                .getAttributeValue(null, decrypt_string.decrypt(new int[]{64170, 217, 216, 201}));
        widthExpr = new Expression(context,
                decrypt_string.decrypt(new int[]{3156, 35}), w, 60, this, true);
        heightExpr = new Expression(context,
                decrypt_string.decrypt(new int[]{16548, 204}), h, 60, this, true);
        spawnRateExpr = new Expression(context, decrypt_string.decrypt(new int[]{48093, 190,
                178, 168, 179,
                169}), rate, 6, this, false);
        jitterExpr = new Expression(context, decrypt_string.decrypt(new int[]{33014, 133,
                        134, 147, 147, 157, 169, 133, 147, 149}), jitter, 2.5F, this,
                true);
        spacingExpr = new Expression(context, decrypt_string.decrypt(new int[]{43432, 197,
                        199, 222, 205, 247, 218, 201, 204, 193, 221, 219}), spacing, 16,
                this, true);
        scaleExpr = new Expression(context, decrypt_string.decrypt(new int[]{41929, 187,
                        172, 173, 188, 170, 172, 150, 186, 160, 179, 172}), scale, 3,
                this, true);
        childGateExpr = new Expression(context, decrypt_string.decrypt(new int[]{25921, 50,
                36, 53, 30, 49, 32, 53, 41}), childGate, 0, this, false);
        if (!TextUtils.isEmpty(image)) {
            // A leading '@' names a variable; its value is used as the image path.
            if (image.charAt(0) == '@') {
                image = context.variables.getValue(image
                        .substring(1));
            }
            // Without the image attribute sprite stays null and onDraw draws nothing.
            sprite = context.loadBitmap(image, this, 3);
        }
        // The gate is evaluated once here. Only a value of exactly 1 consumes the child rectangle
        // elements, and inflate returns true either way.
        if (childGateExpr.getValue() == 1) {
            parseChildren(attrs, endTag);
        }
        return true;
    }

    /**
     * Advances the parser until a rectangle-group start tag whose parseRects succeeds, or until
     * endTag closes. It returns false at document end or on any exception.
     */
    private boolean parseChildren(XmlPullParser attrs, String endTag) {
        String rects = decrypt_string.decrypt(new int[]{9158, 150, 167, 178, 174, 130, 167,
                178, 167});
        try {
            while (true) {
                int eventType = attrs.next();
                switch (eventType) {
                    case XmlPullParser.END_DOCUMENT:
                        return false;
                    case XmlPullParser.START_TAG:
                        if (attrs.getName().equals(rects)) {
                            // The group tag name is passed as parseRects' end tag, so it returns
                            // when the group closes.
                            if (parseRects(attrs, rects)) {
                                return true;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (attrs.getName().equals(endTag)) {
                            return true;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parseRects(XmlPullParser attrs, String endTag) {
        try {
            while (true) {
                int eventType = attrs.next();
                switch (eventType) {
                    case XmlPullParser.END_DOCUMENT:
                        return false;
                    case XmlPullParser.START_TAG:
                        if (attrs
                                .getName().equals(decrypt_string.decrypt(new int[]{13411, 49,
                                        2, 13, 4, 6}))) {
                            String zone = attrs.getAttributeValue(null,
                                    decrypt_string.decrypt(new int[]{51966, 140, 155, 157, 138}));
                            // A missing or empty attribute skips that element without adding a
                            // zone.
                            if (TextUtils.isEmpty(zone))
                                break;
                            // Only exactly four parts are used, as left, top, right and bottom.
                            // Parts 10, 20, 110 and 220 with scale 1.5 give Rect(15, 30, 165,
                            // 330). A non-numeric part throws, is caught as Throwable, and the
                            // method returns false.
                            String[] values = zone
                                    .split(decrypt_string.decrypt(new int[]{39218, 30}));
                            if (values.length == 4) {
                                Rect rect = new Rect();
                                rect.left = (int) (Float
                                        .parseFloat(values[0]) * context.scale);
                                rect.top = (int) (Float
                                        .parseFloat(values[1]) * context.scale);
                                rect.right = (int) (Float
                                        .parseFloat(values[2]) * context.scale);
                                rect.bottom = (int) (Float
                                        .parseFloat(values[3]) * context.scale);
                                touchZones.add(rect);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (attrs.getName().equals(endTag)) {
                            return true;
                        }
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    private void spawnAt(float x, float y) {
        // The thread starts only when the list goes from empty to non-empty, so later batches
        // reuse the loop that is already running.
        int oldSize = particles.size();
        emitParticles(x, y);
        if (oldSize == 0) {
            running = true;
            new RedrawThread().start();
        }
    }

    private void emitParticles(float x, float y) {
        synchronized (particles) {
            // The rate is re-evaluated each iteration and truncated, so 6.7 emits 6 particles. A
            // value of 0 or less emits none.
            for (int i = 0; i < (int) spawnRateExpr.getValue(); i++) {
                Particle p = new Particle();
                p.x = x;
                p.y = y;
                p.width = widthExpr.getValue();
                p.height = heightExpr.getValue();
                // Bounds start at the touch point and extend right and down. A touch at (100, 200)
                // with size 60 x 60 gives Rect(100, 200, 160, 260).
                p.bounds = new Rect((int) x, (int) y, (int) (x + p.width),
                        (int) (y + p.height));
                // This per-particle Paint is what onDraw draws the sprite with.
                p.value = updater.createPaint();
                particles.add(p);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (particles) {
            // With no sprite, an undecoded bitmap or a recycled one, nothing is drawn, though
            // particles keep updating.
            Bitmap bitmap = sprite != null ? sprite.getBitmap() : null;
            if (bitmap != null && !bitmap.isRecycled()) {
                for (int i = 0; i < particles.size(); i++) {
                    Particle p = particles.get(i);
                    canvas.drawBitmap(bitmap, null, p.bounds, p.value);
                }
            }
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Hit tests always succeed. Emission comes from TouchHandler, and the Clickable callbacks
        // below do nothing.
        return true;
    }

    @Override
    public void onDown(float x, float y) {
    }

    /**
     * 判断是否在触摸区域
     */
    private boolean hitTouchZone(float x, float y) {
        // An empty zone list never matches, so with the gate at 1 and no rectangles parsed, drags
        // spawn nothing.
        if (touchZones.size() > 0) {
            for (Rect r : touchZones) {
                // Edges count as inside on all four sides.
                if (x >= r.left && x <= r.right && y >= r.top && y <= r.bottom) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMove(float x, float y) {
    }

    @Override
    public void onUp(float x, float y) {
    }

    @Override
    public void onSingleTap() {
    }

    @Override
    public void onCancel(float x, float y) {
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onValueChanged(String name, float value) {
    }

    private class RedrawThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (running) {
                synchronized (particles) {
                    // The update and the empty check run under the list lock, so onDraw and
                    // emitParticles never interleave with them.
                    updater.update(particles, ParticleView.this);
                    if (particles.size() == 0) {
                        running = false;
                        if (addedToParent) {
                            // The view detaches itself once the last particle is gone, so the next
                            // qualifying drag attaches it again.
                            context.rootView.removeChildView(ParticleView.this);
                            addedToParent = false;
                        }
                    }
                }
                // postInvalidate is used because this is not the UI thread. Sleeping 50 ms gives
                // about 20 updates a second.
                postInvalidate();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private class TouchHandler implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only DOWN and MOVE are handled, and every event reports as consumed.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The down point stays fixed for the whole drag, so the threshold is measured
                    // from it, not from the last move.
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    handleMove(event);
                    break;
            }
            return true;
        }

        private void handleMove(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            float dx = x - downX;
            float dy = y - downY;
            // Either axis is enough. A move with dx = 41 and dy = 0 qualifies; exactly 40 does
            // not.
            if (Math.abs(dx) > 40F || Math.abs(dy) > 40F) {
                // The first qualifying move only attaches the view and spawns nothing. If any
                // ParticleView is already a child of the root, this view is not added and later
                // moves keep taking this branch.
                if (!addedToParent) {
                    boolean exist = false;
                    int count = context.rootView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = context.rootView.getChildAt(i);
                        if (child instanceof ParticleView) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        context.rootView.addChildView(ParticleView.this);
                        addedToParent = true;
                    }
                } else {
                    // The null check covers drags that arrive before inflate has built the gate
                    // expression.
                    if (childGateExpr != null && childGateExpr.getValue() == 1) {
                        if (!hitTouchZone(x, y)) {
                            return;
                        }
                    }
                    spawnAt(x, y);
                }
            }
        }
    }
}
