package com.zk.adengine.lk_view;

import android.graphics.Paint;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Moves a ParticleView's particles one tick: each drifts up by the view's spacing, jitters
 * sideways by up to its jitter, grows by its scale, and fades; faded particles are removed.
 */
public class ParticleUpdater {
    private static final int FADE_STEP = 15;
    private final Random random = new Random();

    public Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(255);
        return paint;
    }

    public void update(List<Particle> particles, ParticleView view) {
        float jitter = view.jitterExpr != null ? view.jitterExpr.getValue() : 0;
        float spacing = view.spacingExpr != null ? view.spacingExpr.getValue() : 0;
        float scale = view.scaleExpr != null ? view.scaleExpr.getValue() : 0;
        Iterator<Particle> it = particles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            int alpha = p.value.getAlpha() - FADE_STEP;
            if (alpha <= 0) {
                it.remove();
                continue;
            }
            p.value.setAlpha(alpha);
            p.x += jitter != 0 ? (random.nextFloat() * 2 - 1) * jitter : 0;
            p.y -= spacing;
            p.width += scale;
            p.height += scale;
            p.bounds.set((int) p.x, (int) p.y, (int) (p.x + p.width), (int) (p.y + p.height));
        }
    }
}
