// Stand-in for the support library's SimpleItemAnimator. RecyclerView queues each removed holder
// with animateRemove and each added one with animateAdd, then calls runPendingAnimations.
package android.support.v7.widget;

/**
 * Has no ItemAnimator base class, so none of the support class's dispatch and finish callbacks
 * exist here.
 */
public abstract class SimpleItemAnimator {
    public abstract void runPendingAnimations();

    public abstract boolean animateRemove(RecyclerView.ViewHolder holder);

    public abstract boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    public abstract boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop);

    public abstract boolean isRunning();

    public abstract boolean animateAdd(RecyclerView.ViewHolder holder);

    public abstract void endAnimations();

    public abstract void endAnimation(RecyclerView.ViewHolder holder);
}
