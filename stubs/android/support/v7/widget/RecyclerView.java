// Stand-in for the support library's RecyclerView.
// It shows every adapter item through onCreateViewHolder/onBindViewHolder as a vertical list or a
// grid, scrolls when the rows overflow, applies its item decorations, rebinds on
// notifyDataSetChanged and hands inserted and removed holders to its item animator.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private Adapter adapter;
    /**
     * Defaults to one column, whereas the support RecyclerView has no layout manager until one is
     * set and lays out nothing without it.
     */
    private LayoutManager layoutManager = new LayoutManager(1);
    /**
     * Null until set, so inserts and removals do not animate; the support RecyclerView starts with
     * a default item animator.
     */
    private SimpleItemAnimator itemAnimator;
    private int contentHeight;
    private float lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws here, while the support library accepts null to clear the list.
        adapter.recyclerView = this;
        dataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void setItemAnimator(SimpleItemAnimator animator) {
        this.itemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    /** The adapter position of a child view, or -1. */
    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return -1;
    }

    private ViewHolder createHolder(int position) {
        ViewHolder holder = (ViewHolder) adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
        addView(holder.itemView);
        return holder;
    }

    private void renumber() {
        for (int i = 0; i < holders.size(); i++) {
            holders.get(i).position = i;
        }
    }

    void dataSetChanged() {
        removeAllViews();
        holders.clear();
        // Creates and binds a holder for every item at once and never recycles; the support
        // RecyclerView binds only the rows in view and reuses their holders.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = createHolder(i);
            holders.add(holder);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        requestLayout();
    }

    void itemsInserted(int start, int count) {
        List<ViewHolder> added = new ArrayList<>();
        for (int i = start; i < start + count; i++) {
            ViewHolder holder = createHolder(i);
            holders.add(i, holder);
            added.add(holder);
        }
        renumber();
        for (ViewHolder holder : added) {
            adapter.onBindViewHolder(holder, holder.position);
        }
        requestLayout();
        if (itemAnimator != null) {
            for (ViewHolder holder : added) {
                itemAnimator.animateAdd(holder);
            }
            itemAnimator.runPendingAnimations();
        }
    }

    void itemsRemoved(int start, int count) {
        List<ViewHolder> removed = new ArrayList<>(holders.subList(start, start + count));
        holders.removeAll(removed);
        renumber();
        requestLayout();
        if (itemAnimator == null) {
            for (ViewHolder holder : removed) {
                removeView(holder.itemView);
            }
            return;
        }
        // The removed rows stay where they were until the next full rebind, so the animator
        // can move them out of sight.
        for (ViewHolder holder : removed) {
            itemAnimator.animateRemove(holder);
        }
        itemAnimator.runPendingAnimations();
    }

    private void decorationOffsets(View child, Rect offsets) {
        offsets.setEmpty();
        for (ItemDecoration decoration : decorations) {
            decoration.getItemOffsets(offsets, child, this, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int spans = layoutManager.spanCount;
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / spans;
        Rect offsets = new Rect();
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            decorationOffsets(child, offsets);
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth - offsets.left - offsets.right, MeasureSpec.EXACTLY), childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + offsets.top + offsets.bottom);
            if (i % spans == spans - 1 || i == holders.size() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        contentHeight = height;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spans = layoutManager.spanCount;
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / spans;
        Rect offsets = new Rect();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            decorationOffsets(child, offsets);
            int left = getPaddingLeft() + (i % spans) * cellWidth + offsets.left;
            child.layout(left, top + offsets.top, left + child.getMeasuredWidth(), top + offsets.top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + offsets.top + offsets.bottom);
            if (i % spans == spans - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int max = Math.max(0, contentHeight - getHeight());
            int y = (int) (getScrollY() + lastY - ev.getY());
            // Drags scroll this view with scrollTo and no fling; the support RecyclerView moves
            // its children instead and ignores scrollTo.
            scrollTo(0, Math.max(0, Math.min(max, y)));
        }
        lastY = ev.getY();
        return true;
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getPosition() {
            return position;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (recyclerView != null) recyclerView.dataSetChanged();
        }

        public final void notifyItemRangeInserted(int start, int count) {
            if (recyclerView != null) recyclerView.itemsInserted(start, count);
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeRemoved(int start, int count) {
            if (recyclerView != null) recyclerView.itemsRemoved(start, count);
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }
    }

    /**
     * Only carries the span count that measuring and layout read; the support library's
     * LayoutManager is abstract and measures and places the children itself.
     */
    public static class LayoutManager {
        final int spanCount;

        LayoutManager(int spanCount) {
            this.spanCount = spanCount;
        }
    }

    public static class State {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }

        /** Draws under the rows. */
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }
    }
}
