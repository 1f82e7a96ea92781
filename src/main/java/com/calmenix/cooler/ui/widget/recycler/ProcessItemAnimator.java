package com.calmenix.cooler.ui.widget.recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bb;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks and fades each removed cell, then takes it out of the grid.
 */
public class ProcessItemAnimator extends bb {
    private final List<RecyclerView.v> pendingRemovals = new ArrayList<>();
    private int running;

    @Override
    public void a() {
        for (RecyclerView.v holder : pendingRemovals) {
            final View view = holder.itemView;
            running++;
            view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    running--;
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
        pendingRemovals.clear();
    }

    @Override
    public boolean a(RecyclerView.v holder) {
        return pendingRemovals.add(holder);
    }

    @Override
    public boolean a(RecyclerView.v holder, int fromX, int fromY, int toX, int toY) {
        return false;
    }

    @Override
    public boolean a(RecyclerView.v oldHolder, RecyclerView.v newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        return false;
    }

    @Override
    public boolean b() {
        return running > 0 || !pendingRemovals.isEmpty();
    }

    @Override
    public boolean b(RecyclerView.v holder) {
        return false;
    }

    @Override
    public void d() {
        pendingRemovals.clear();
    }

    @Override
    public void d(RecyclerView.v holder) {
        holder.itemView.animate().cancel();
    }
}
