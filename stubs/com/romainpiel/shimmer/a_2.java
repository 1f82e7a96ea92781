// Stand-in for the Shimmer library's animator (obfuscated as a_2): a(long) sets the duration,
// a(View) starts a repeating light sweep across a TextView's text, a() cancels it.
package com.romainpiel.shimmer;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

public class a_2 {
    private long duration = 1000;
    private ValueAnimator animator;

    public a_2 a(long duration) {
        this.duration = duration;
        return this;
    }

    public void a(View view) {
        final TextView text = (TextView) view;
        final int color = text.getCurrentTextColor();
        animator = ValueAnimator.ofFloat(-1f, 2f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (Float) animation.getAnimatedValue() * text.getWidth();
                text.getPaint().setShader(new LinearGradient(x - 100, 0, x + 100, 0,
                        new int[]{color, 0xFFFFFFFF, color}, null, Shader.TileMode.CLAMP));
                text.invalidate();
            }
        });
        animator.start();
    }

    public void a() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
