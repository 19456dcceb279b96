/*
 * RecyclerView adapter for the saved downloads in Manage Addons. Each SaveMod row shows its title
 * on the first line of the platform two-line layout and the last part of its stored path on the
 * second. setList keeps the given list itself and redraws every row; taps are not handled.
 */
package com.solrovex.addons.all.pe.glgl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrovex.addons.all.pe.glgl.mod.SaveMod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of saved downloads: the add-on's title and the saved file's name.
 */
public class SaveModAdapter extends RecyclerView.Adapter<SaveModAdapter.ViewHolder> {
    private final Context context;
    private List<SaveMod> list = new ArrayList<>();

    public SaveModAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<SaveMod> saveMods) {
        list = saveMods;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SaveMod saveMod = list.get(position);
        holder.title.setText(saveMod.getTitle());
        // getName keeps only the part after the last separator, so a path ending in
        // files/kept.mcpack shows kept.mcpack; the file does not have to exist.
        holder.fileName.setText(new File(saveMod.getPatch()).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView fileName;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            fileName = itemView.findViewById(android.R.id.text2);
        }
    }
}
