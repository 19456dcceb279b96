/*
 * RecyclerView adapter for plain text rows of search hints. setList swaps in a new list and
 * redraws every row. Each row shows its string in the platform simple_list_item_1 layout, and a
 * tap passes that string to the OnHintClick listener. A listener has to be set before rows are
 * tapped, since the click handler calls it without a null check.
 */
package com.solrovex.addons.all.pe.glgl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of search hints; a tap hands the hint to the listener.
 */
public class HintAdapter extends RecyclerView.Adapter<HintAdapter.ViewHolder> {
    public interface OnHintClick {
        void onClick(String hint);
    }

    private final Context context;
    private List<String> list = new ArrayList<>();
    private OnHintClick onHintClick;

    public HintAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> hints) {
        // The given list is kept as it is, not copied, so later changes to it show after the next
        // notify; a null list throws in getItemCount.
        list = hints;
        notifyDataSetChanged();
    }

    public void setOnHintClick(OnHintClick onHintClick) {
        this.onHintClick = onHintClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String hint = list.get(position);
        holder.text.setText(hint);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after the rows were
                // bound still receives the clicks.
                onHintClick.onClick(hint);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
