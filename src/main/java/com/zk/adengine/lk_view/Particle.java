package com.zk.adengine.lk_view;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One sprite of a ParticleView burst: where it started, its size, where it is drawn now and the
 * paint (alpha) it is drawn with.
 */
public class Particle {
    public float x;
    public float y;
    public float width;
    public float height;
    public Rect bounds;
    public Paint value;
}
