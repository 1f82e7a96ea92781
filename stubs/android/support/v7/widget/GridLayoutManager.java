// Stand-in for the support library's GridLayoutManager: a grid of spanCount columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        // No check on spanCount here; the support library throws for a span count below 1.
        super(spanCount);
    }
}
