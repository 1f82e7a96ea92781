/*
 * Holds the view size, the bitmap and the curve origin for particle evaluators that implement
 * TypeEvaluator<Particle>. All four values are fixed at construction and exposed only through
 * getters.
 */
package com.calmenix.cooler.ui.particle;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.PointF;

public abstract class BaseParticleEvaluator implements TypeEvaluator<Particle> {


    private PointF origin;
    private int width;
    private int height;
    private Bitmap bitmap;

    public BaseParticleEvaluator(int width, int height, Bitmap bitmap, PointF origin) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
        this.origin = origin;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PointF getOrigin() {
        return origin;
    }
}
