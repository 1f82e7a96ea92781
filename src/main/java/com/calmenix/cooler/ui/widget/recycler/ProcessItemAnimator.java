/*
 * Animates only removals. animateRemove queues each holder, and runPendingAnimations shrinks and
 * fades every queued cell to nothing over 300 ms, then detaches its view from its parent. Adds,
 * moves and changes return false, so they take effect at once with no animation. A running count
 * and the queue together drive isRunning.
 */
package com.calmenix.cooler.ui.widget.recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks and fades each removed cell, then takes it out of the grid.
 */
public class ProcessItemAnimator extends SimpleItemAnimator {
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    /**
     * Animations started and not yet ended: raised before each start, lowered in the end listener.
     */
    private int running;

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            final View view = holder.itemView;
            running++;
            view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    running--;
                    // The view may already have been detached, hence the check.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            });
        }
        pendingRemovals.clear();
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Returning true tells the recycler an animation is queued and runPendingAnimations must
        // be called.
        return pendingRemovals.add(holder);
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        return false;
    }

    @Override
    public boolean isRunning() {
        // Queued removals count too, so the recycler sees work between animateRemove and
        // runPendingAnimations.
        return running > 0 || !pendingRemovals.isEmpty();
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        return false;
    }

    @Override
    public void endAnimations() {
        // Only queued removals are dropped; animations already started keep running.
        pendingRemovals.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
    }
}
