/*
 * Binds a list of ProcessInfo to grid cells, each showing an app's icon, loaded by package name,
 * and its app name. The adapter holds the caller's list itself. removeItem edits that list and
 * tells the recycler which position went, so an item animator can play the removal.
 */
package com.calmenix.cooler.ui.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.model.ProcessInfo;
import com.calmenix.cooler.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * The shortcut screen's grid: a cell per app with its icon and name.
 */
public class ProcessListAdapter extends RecyclerView.Adapter<ProcessListAdapter.CellHolder> {
    private final Context context;
    /**
     * The caller's list, not a copy: changes on either side show in the grid, but only removeItem
     * notifies the recycler.
     */
    private final ArrayList<ProcessInfo> items;

    public ProcessListAdapter(Context context, ArrayList<ProcessInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the recycler adds the cell itself.
        return new CellHolder(LayoutInflater.from(context).inflate(R.layout.process_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        ProcessInfo info = items.get(position);
        // DeviceUtil.init must have run before binding, since loadAppIcon uses the context it
        // stores.
        holder.icon.setImageDrawable(DeviceUtil.loadAppIcon(info.packageName));
        holder.name.setText(info.appName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Removes one entry: the one at position, or the last when fewer remain. */
    public void removeItem(int position) {
        if (items.isEmpty()) {
            return;
        }
        // A position past the end falls back to the last entry: with 3 items, position 7 removes
        // index 2. position must not be negative.
        int index = Math.min(position, items.size() - 1);
        items.remove(index);
        // Reports the index actually removed, so the recycler animates the right cell.
        notifyItemRemoved(index);
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        CellHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.process_icon);
            name = (TextView) itemView.findViewById(R.id.process_name);
        }
    }
}
