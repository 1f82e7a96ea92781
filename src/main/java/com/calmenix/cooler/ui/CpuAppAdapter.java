/*
 * Shows a list of processes in a RecyclerView, each row with the app icon, name, a CPU level from
 * 1 to 5 as text and stars, a checkbox and a tappable area. The adapter keeps the caller's list by
 * reference: clearAll and addItems change it and notify the RecyclerView. Binding writes the
 * computed level back into each ProcessInfo. Toggling a checkbox flips that item's checked flag,
 * refreshes all rows, then tells the SelectionListener whether any item is now checked.
 */
package com.calmenix.cooler.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calmenix.cooler.R;
import com.calmenix.cooler.dialog.CpuGuardDialog;
import com.calmenix.cooler.model.ProcessInfo;
import com.calmenix.cooler.ui.widget.MaterialRippleLayout;
import com.calmenix.cooler.utils.DeviceUtil;
import com.calmenix.cooler.utils.DebouncedClickListener;

import java.util.List;

/**
 * @类的角色 CPUActivity的适配器
 */
public class CpuAppAdapter extends RecyclerView.Adapter<CpuAppAdapter.CpuAppViewHolder> {

    /**
     * Shared with the caller; getItemCount treats null as zero rows, but clearAll, addItems,
     * notifySelection and bindItem dereference it, so it must be non-null once those run.
     */
    private List<ProcessInfo> items;
    private Context context;
    /**
     * Called after every checkbox toggle without a null check, so it must be supplied.
     */
    private SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged(boolean isSelected);
    }

    public CpuAppAdapter(List<ProcessInfo> items, Context context, SelectionListener listener) {
        this.items = items;
        this.context = context;
        this.selectionListener = listener;
    }

    @Override
    public CpuAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CpuAppViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    /**
     * Removing index 0 size times empties the list; one range notification covers every removed
     * row, and an empty list sends none.
     */
    public void clearAll() {
        final int size = items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                items.remove(0);
            }
            notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Appends after the current items and reports one inserted range whose length is the number of
     * new items.
     */
    public void addItems(List<ProcessInfo> processInfos) {
        items.addAll(processInfos);
        notifyItemRangeInserted(0, processInfos.size());
    }

    /**
     * Scans the whole list: true if at least one item is checked, false for an empty or
     * all-unchecked list.
     */
    private void notifySelection() {
        boolean isSelected = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                isSelected = true;
            }
        }

        selectionListener.onSelectionChanged(isSelected);
    }

    /**
     * Maps cpuUsage to a level with strict thresholds, so the boundary values fall to the lower
     * level.
     */
    public void bindItem(CpuAppViewHolder holder, int position) {
        final ProcessInfo info = items.get(position);
        if (info != null) {
            holder.icon.setImageDrawable(DeviceUtil.loadAppIcon(info.packageName));
            holder.nameText.setText(info.appName);
            holder.itemView.setTag(position);
            //  1.0 5级5星 5 - 21
            //  2.0 4级4星4 - 16
            //  3.0 3级3星3 - 11
            //  4.0 2级2星2 - 5
            //  5.0 1级1星1 - 5以下
            holder.warningIcon.setVisibility(View.GONE);
            // Example: cpuUsage 17 fails > 21 and passes > 16, so it gets level 4 with the warning
            // icon; exactly 21 also gets level 4.
            if (info.cpuUsage > 21) {
                //CPU占用率大于21%，评级为5
                holder.levelText.setText("5");
                holder.ratingBar.setRating(5.0f);
                // Stored on the model, so the same ProcessInfo handed to CpuGuardDialog carries
                // the level.
                info.level = 5;
                //评级5和4显示感叹号
                holder.warningIcon.setVisibility(View.VISIBLE);
            } else if (info.cpuUsage > 16) {
                holder.levelText.setText("4");
                holder.ratingBar.setRating(4.0f);
                info.level = 4;
                //评级5和4显示感叹号
                holder.warningIcon.setVisibility(View.VISIBLE);
            } else if (info.cpuUsage > 11) {
                holder.levelText.setText("3");
                holder.ratingBar.setRating(3.0f);
                info.level = 3;
            } else if (info.cpuUsage > 5) {
                holder.ratingBar.setRating(2.0f);
                holder.levelText.setText("2");
                info.level = 2;
            } else {
                holder.ratingBar.setRating(1.0f);
                holder.levelText.setText("1");
                info.level = 1;
                // A zero reading is raised to 1 in the model itself, not only in the display.
                if (info.cpuUsage == 0) {
                    info.cpuUsage = 1;
                }
            }
            // Set on every bind because a recycled holder still shows the previous row's checkbox
            // state.
            if (info.checked) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // The listener is replaced on each bind and captures this row's info, so a recycled
            // holder toggles only its current item.
            holder.checkBox.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    if (info.checked) {
                        info.checked = false;
                    } else {
                        info.checked = true;
                    }
                    // Rebinds every row before the selection state is reported.
                    notifyDataSetChanged();
                    notifySelection();
                }
            });

            holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CpuGuardDialog dialog = new CpuGuardDialog(context, info);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Rows use the listview_memory_clean layout, inflated without attaching; RecyclerView attaches
     * it.
     */
    public CpuAppViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_memory_clean, parent, false);
        return new CpuAppViewHolder(v);
    }

    /**
     * Caches the row's view lookups once per inflated layout; the ids must exist in
     * listview_memory_clean.
     */
    public static class CpuAppViewHolder extends RecyclerView.ViewHolder {
        RatingBar ratingBar;
        ImageView icon;
        TextView nameText;
        TextView levelText;
        CheckBox checkBox;
        private final MaterialRippleLayout rippleLayout;
        private final ImageView warningIcon;

        public CpuAppViewHolder(View itemView) {
            super(itemView);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            icon = (ImageView) itemView.findViewById(R.id.image);
            nameText = (TextView) itemView.findViewById(R.id.name);
            levelText = (TextView) itemView.findViewById(R.id.level);
            checkBox = (CheckBox) itemView.findViewById(R.id.cpu_checkbox);
            rippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.ripple);
            warningIcon = (ImageView) itemView.findViewById(R.id.icon_warning);
        }
    }

}
