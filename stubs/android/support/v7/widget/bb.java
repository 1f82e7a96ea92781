// Stand-in for the support library's item animator (obfuscated as bb). RecyclerView queues each
// removed holder with a(v) and each added one with b(v), then calls a() to run what is pending.
package android.support.v7.widget;

public abstract class bb {
    /** Runs the pending animations. */
    public abstract void a();

    /** Queues a removal. */
    public abstract boolean a(RecyclerView.v holder);

    /** Queues a move. */
    public abstract boolean a(RecyclerView.v holder, int fromX, int fromY, int toX, int toY);

    /** Queues a change. */
    public abstract boolean a(RecyclerView.v oldHolder, RecyclerView.v newHolder, int fromLeft, int fromTop, int toLeft, int toTop);

    /** Whether animations are running. */
    public abstract boolean b();

    /** Queues an addition. */
    public abstract boolean b(RecyclerView.v holder);

    /** Ends all animations. */
    public abstract void d();

    /** Ends the holder's animations. */
    public abstract void d(RecyclerView.v holder);
}
