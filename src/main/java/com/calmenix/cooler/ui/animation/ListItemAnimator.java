/*
 * Animates RecyclerView rows as they are inserted and removed. Added rows slide in from the left
 * while fading in, and removed rows whose row holds a checked checkbox slide out to the right
 * while fading out. animateAdd and animateRemove only queue holders. runPendingAnimations then
 * starts one AnimatorSet per row, staggered by the row's position. The position an added view
 * stores as its tag is read back as the removal delay, so a row must have gone through the add
 * path before it is removed. Moves and changes are not animated, and RemoveCallback hears about
 * each finished removal animation.
 */
package com.calmenix.cooler.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 列表项增删动画
 */
public class ListItemAnimator extends SimpleItemAnimator {

	/**
	 * Holders queued by animateRemove and animateAdd; runPendingAnimations animates them (and
	 * empties the removal queue once their animations are started) and isRunning reports on them.
	 */
	List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<RecyclerView.ViewHolder>();
	/**
	 * Entries leave one at a time, each in its own animation's onAnimationEnd, unlike removals,
	 * which are cleared in bulk.
	 */
	List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<RecyclerView.ViewHolder>();
	/**
	 * Called once for every removal animation that ends.
	 */
	RemoveCallback listener;

	public ListItemAnimator(RemoveCallback listener) {
		this.listener = listener;
	}

	@Override
	public void runPendingAnimations() {
		if (!pendingAdditions.isEmpty()) {
			for (final RecyclerView.ViewHolder holder : pendingAdditions) {
				final View view = holder.itemView;
				view.setPivotX(view.getMeasuredWidth() / 2);
				view.setPivotY(view.getMeasuredHeight() / 2);
				// The position is kept on the view so the removal path can reuse it as its start
				// delay.
				view.setTag(holder.getPosition());
				AnimatorSet animatorSet = new AnimatorSet();
				// Starts one full row width to the left (-1080 for a 1080 px row) and slides to 0,
				// while alpha rises from its current value (0 after animateAdd) to 1.
				animatorSet.playTogether(
						ObjectAnimator.ofFloat(view, "translationX",
								-view.getMeasuredWidth(), 0f),
						ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(),
								1.0f));
				animatorSet.setTarget(view);
				animatorSet.setDuration(300);
				animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
				// Integer arithmetic gives 30 ms per position, so a row at position 4 waits 120
				// ms.
				animatorSet.setStartDelay(holder.getPosition() * 300 / 10);
				animatorSet.addListener(new AnimatorSet.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Dropping the holder here lets isRunning turn false once every add
						// animation has finished.
						pendingAdditions.remove(holder);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				animatorSet.start();
			}
		}

		if (!pendingRemovals.isEmpty()) {
			for (final RecyclerView.ViewHolder holder : pendingRemovals) {
				// The row view must be a ViewGroup whose first child is also a ViewGroup; only
				// that child's direct children are searched for the checkbox.
				ViewGroup view = (ViewGroup) holder.itemView;
				ViewGroup viewGroupChild = (ViewGroup) view.getChildAt(0);
				for (int i = 0; i < viewGroupChild.getChildCount(); i++) {
					if (viewGroupChild.getChildAt(i) instanceof AppCompatCheckBox) {
						AppCompatCheckBox checkBox = (AppCompatCheckBox) viewGroupChild
								.getChildAt(i);
						// Only rows with a checked box animate; unchecked rows are dequeued
						// without any animation.
						if (checkBox.isChecked()) {
							view.setPivotX(view.getMeasuredWidth() / 2);
							view.setPivotY(view.getMeasuredHeight() / 2);
							AnimatorSet animatorSet = new AnimatorSet();
							animatorSet.playTogether(
									ObjectAnimator.ofFloat(view,
											"translationX", 0f, view
													.getMeasuredWidth()),
									ObjectAnimator.ofFloat(view, "alpha",
											view.getAlpha(), 0f));
							animatorSet.setTarget(view);
							animatorSet.setDuration(300);
							animatorSet
									.setInterpolator(new AccelerateDecelerateInterpolator());
							// Reuses the tag from the add path, so a row added at position 4 waits
							// 120 ms here; the cast needs that tag to be an Integer.
							animatorSet.setStartDelay((Integer) view.getTag()
									* 300 / 10);
							animatorSet.start();
							animatorSet.addListener(new AnimatorSet.AnimatorListener() {
								@Override
								public void onAnimationStart(Animator animation) {
								}

								@Override
								public void onAnimationEnd(Animator animation) {
									// Fires once per checked row, so removing three checked rows
									// calls onRemoveFinished three times.
									listener.onRemoveFinished();
								}

								@Override
								public void onAnimationCancel(Animator animation) {

								}

								@Override
								public void onAnimationRepeat(Animator animation) {

								}
							});
						}
					}
				}
			}
			// Cleared right after the animations start, so isRunning no longer counts removals
			// that are still playing.
			pendingRemovals.clear();
		}

	}

	@Override
	public boolean animateRemove(RecyclerView.ViewHolder holder) {
		// Only queues the holder; returning true asks RecyclerView to call runPendingAnimations.
		return pendingRemovals.add(holder);
	}

	@Override
	public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY,
	                 int toX, int toY) {
		// Returning false means no move animation, so rows jump straight to their new place.
		return false;
	}

	@Override
	public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
	                 int fromLeft, int fromTop, int toLeft, int toTop) {
		return false;
	}

	@Override
	public boolean isRunning() {
		return !pendingAdditions.isEmpty() || !pendingRemovals.isEmpty();
	}

	@Override
	public boolean animateAdd(RecyclerView.ViewHolder holder) {
		// Hidden at once so the row does not show at full opacity before its delayed fade-in
		// starts.
		holder.itemView.setAlpha(0);
		return pendingAdditions.add(holder);
	}

	@Override
	public void endAnimations() {

	}

	@Override
	public void endAnimation(RecyclerView.ViewHolder holder) {

	}

	public interface RemoveCallback {

		public abstract void onRemoveFinished();

	}

}
