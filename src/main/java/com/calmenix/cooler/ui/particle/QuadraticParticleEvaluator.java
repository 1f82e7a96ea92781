/*
 * Moves each particle along a quadratic Bézier path for ValueAnimator. createRisingParticle builds
 * the start point just left of the view, carrying the scale and bitmap, and createFallingParticle
 * builds an end point above the top edge. evaluate blends the two with the origin as the control
 * point. The end particle carries only a position, so scale comes from the start particle and the
 * bitmap from the evaluator.
 */
package com.calmenix.cooler.ui.particle;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Random;

public class QuadraticParticleEvaluator extends BaseParticleEvaluator {

    /**
     * Field initializers run after the super constructor, so getHeight and getWidth already return
     * the passed size.
     */
    private final int screenHeight = getHeight();
    private final Random random = new Random();
    private int screenWidth = getWidth();

    public QuadraticParticleEvaluator(int width, int height, Bitmap bitmap, PointF origin) {
        super(width, height, bitmap, origin);
    }

    public Particle createFallingParticle(float density) {
        Particle particle = new Particle();
        float particleHeight = 200;
        // At density 2.0 the end sits at y = -400, above the top edge.
        particle.posY = -particleHeight * density;
        // For a width of 1080 this gives 270..1889, which can lie past the right edge.
        particle.posX = screenWidth / 4 + random.nextInt((int) (screenWidth * 1.5f));
        return particle;
    }

    public Particle createRisingParticle(float density, float scale) {
        Particle particle = new Particle();
        // y lies in [h/4, h/4 + 2h/3).
        particle.posY = screenHeight / 4 + random.nextInt(screenHeight * 2 / 3);
        float particleHeight = 100;
        // At density 2.0 this is -200, just left of the view.
        particle.posX = -particleHeight * density;
        particle.scale = scale;
        particle.bitmap = getBitmap();
        return particle;
    }

    /**
     * Quadratic curve with the origin as control point.
     */
    public Particle interpolateQuadratic(float fraction, Particle start, Particle end) {
        float middleX = getOrigin().x;
        float middleY = getOrigin().y;
        // At fraction 0.5 the weights are 0.25, 0.5 and 0.25, so start x -200, control 500 and end
        // 1000 give 450.
        float oneMinusT = 1 - fraction;
        Particle pos = new Particle();
        pos.posX = oneMinusT * oneMinusT * start.posX + 2 * oneMinusT * fraction * middleX + fraction * fraction * end.posX;
        pos.posY = oneMinusT * oneMinusT * start.posY + 2 * oneMinusT * fraction * middleY + fraction * fraction * end.posY;
        pos.bitmap = getBitmap();
        pos.scale = start.scale;
        return pos;
    }

    @Override
    public Particle evaluate(float fraction, Particle startValue, Particle endValue) {
        return interpolateQuadratic(fraction, startValue, endValue);
    }
}
